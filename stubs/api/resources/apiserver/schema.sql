-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the store's tables. Column names are the JSON field names the app reads (rows turn into JSON by column label).

CREATE TABLE city (
    cityid INT AUTO_INCREMENT PRIMARY KEY,
    cityname VARCHAR(32) NOT NULL
);

-- picture_data: typeid 1 home, 2 matches, 3 wallet, 4 VIP, 5 college, 6 normal / 7 senior / 8 lesson / 9 shop cards.
-- url is the picture, pageurl the page opened on tap (a news item's show page).
CREATE TABLE banner (
    id INT AUTO_INCREMENT PRIMARY KEY,
    typeid INT NOT NULL,
    title VARCHAR(100) NOT NULL,
    url VARCHAR(255) NOT NULL,
    pageurl VARCHAR(255)
);

-- kuaixun_list (news flash) and the index.php a=show page.
CREATE TABLE news (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(100) NOT NULL,
    thumb VARCHAR(255),
    content VARCHAR(4000),
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- username is the 11-digit phone number the user logs in with.
CREATE TABLE users (
    userid INT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(11) NOT NULL UNIQUE,
    password VARCHAR(64) NOT NULL,
    realname VARCHAR(32),
    userlogo VARCHAR(255)
);

-- Message-centre notices; message_remind counts the unread ones per category as <category>_num.
CREATE TABLE notice (
    id INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    category VARCHAR(16) NOT NULL CHECK (category IN ('team', 'coach', 'steward', 'qiuchang', 'didiclerk', 'inform')),
    title VARCHAR(100),
    content VARCHAR(1000),
    isread INT DEFAULT 0 NOT NULL,
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);
