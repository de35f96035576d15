-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the Record area's tables (my records and settings): shipping addresses, my photos and feedback.
-- Score records are the finished games of golfgame / golfgame_player (schema.sql). Ids follow insertion order.

-- Shipping addresses (ADDRESS ...). creater = the owner's userid; province = the city picked (the app sends
-- the city under this name, a name as in table city); status '1' the user's default address (the first one
-- added is the default), '0' the others.
CREATE TABLE address (
    addressid INT AUTO_INCREMENT PRIMARY KEY,
    creater INT NOT NULL REFERENCES users(userid),
    receiver VARCHAR(32) NOT NULL,
    phone VARCHAR(20) NOT NULL,
    province VARCHAR(32) NOT NULL,
    detailaddress VARCHAR(128) NOT NULL,
    status VARCHAR(1) DEFAULT '0' NOT NULL CHECK (status IN ('0', '1'))
);

-- My photos (MYCAMERA, op my_photo): filelocation is the picture's address (an upload is served under /uploads/).
CREATE TABLE photo (
    photoid INT AUTO_INCREMENT PRIMARY KEY,
    createdbyuserid INT NOT NULL REFERENCES users(userid),
    filelocation VARCHAR(255) NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Feedback sent from the settings (FEEDBACK).
CREATE TABLE feedback (
    feedbackid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    content VARCHAR(1000) NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- #1 张伟's default address, #2 李娜's.
INSERT INTO address (creater, receiver, phone, province, detailaddress, status) VALUES
(1, '张伟', '13800000001', '北京市', '朝阳区东坝路1号', '1'),
(2, '李娜', '13800000002', '北京市', '海淀区中关村大街2号', '1');

-- 张伟's photos: two taken on 2016-04-09, one on 2016-04-02.
INSERT INTO photo (createdbyuserid, filelocation, createtime) VALUES
(1, 'http://www.golfapp.example/images/banner_home_2.png', '2016-04-02 09:30:00'),
(1, 'http://www.golfapp.example/images/news_1.png', '2016-04-09 10:00:00'),
(1, 'http://www.golfapp.example/images/news_3.png', '2016-04-09 11:00:00');
