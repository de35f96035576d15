-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- posts (动态) with their images, comments and likes, and the posts users collect.

-- A post. likes = how many times it was liked (the app likes without a user); atfriend = the real names
-- @-mentioned, comma-separated (the text carries them too); recordstatus 1 = shown.
CREATE TABLE dynamic (
    dynamicsid INT AUTO_INCREMENT PRIMARY KEY,
    createuserid INT NOT NULL REFERENCES users(userid),
    contents VARCHAR(2000) DEFAULT '' NOT NULL,
    atfriend VARCHAR(500) DEFAULT '' NOT NULL,
    likes INT DEFAULT 0 NOT NULL,
    recordstatus INT DEFAULT 1 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL,
    modifytime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- A post's images in order (file_path / filelocation); uploads are served under /uploads/.
CREATE TABLE dynamic_image (
    id INT AUTO_INCREMENT PRIMARY KEY,
    dynamicsid INT NOT NULL REFERENCES dynamic(dynamicsid),
    file_path VARCHAR(255) NOT NULL
);

-- Comments (pinglun[]): writerid wrote content; recoardstatus 1 = shown.
CREATE TABLE dynamic_comment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    dynamicsid INT NOT NULL REFERENCES dynamic(dynamicsid),
    writerid INT NOT NULL REFERENCES users(userid),
    content VARCHAR(500) NOT NULL,
    recoardstatus INT DEFAULT 1 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Collected posts (收藏); comfavoriteid is a row's id.
CREATE TABLE dynamic_collect (
    comfavoriteid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    dynamicsid INT NOT NULL REFERENCES dynamic(dynamicsid),
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL,
    UNIQUE (userid, dynamicsid)
);

-- Posts #1-#7 (newest #7). 张伟 (1) wrote #1 and #6; his friends 李娜, 王强, 赵敏 wrote #2-#4;
-- 刘洋 #5 and 孙磊 #7 are not his friends. #2 has three images, #1, #4 and #7 one.
INSERT INTO dynamic (createuserid, contents, likes, createtime, modifytime) VALUES
(1, '今天在朝阳球场打出82杆，个人最好成绩！', 5, '2016-04-10 18:00:00', '2016-04-10 18:00:00'),
(2, '北京周末球队本周六约球，欢迎球友报名', 12, '2016-04-12 09:00:00', '2016-04-12 09:00:00'),
(3, '短杆练习三要点：站位、握杆、节奏。', 8, '2016-04-13 20:00:00', '2016-04-13 20:00:00'),
(4, '佘山比赛结束，感谢球友们的支持', 20, '2016-04-14 19:00:00', '2016-04-14 19:00:00'),
(6, '长打练习日，一号木开出280码', 3, '2016-04-15 17:00:00', '2016-04-15 17:00:00'),
(1, '新推杆到了，周末试杆', 0, '2016-04-16 08:00:00', '2016-04-16 08:00:00'),
(7, '青少年高尔夫训练营开始报名', 1, '2016-04-16 12:00:00', '2016-04-16 12:00:00');

INSERT INTO dynamic_image (dynamicsid, file_path) VALUES
(1, 'http://www.golfapp.example/images/banner_home_1.png'),
(2, 'http://www.golfapp.example/images/news_1.png'),
(2, 'http://www.golfapp.example/images/news_2.png'),
(2, 'http://www.golfapp.example/images/news_3.png'),
(4, 'http://www.golfapp.example/images/banner_match.png'),
(7, 'http://www.golfapp.example/images/banner_college.png');

INSERT INTO dynamic_comment (dynamicsid, writerid, content, createtime) VALUES
(2, 1, '我报名！', '2016-04-12 10:00:00'),
(2, 3, '算我一个', '2016-04-12 11:00:00'),
(4, 6, '恭喜！', '2016-04-14 20:00:00');

-- 张伟 collected 王强's tip #3.
INSERT INTO dynamic_collect (userid, dynamicsid, createtime) VALUES (1, 3, '2016-04-14 08:00:00');
