-- Part of the stand-in replacement of the app's HTTP API written for this project.
-- Profile area: club-membership certifications, team join applications, a team's posts (notices and
-- highlights) and the private messages of the WebTalk page. Ids follow insertion order.

-- Club memberships (会籍). HUIJIRENZHENG stores an application (status 0); an operator approves it
-- (status 1); PERSON_HOMEPAGE membership[] lists the approved ones.
CREATE TABLE membership (
    membershipid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    name VARCHAR(32) NOT NULL,
    courtname VARCHAR(64) NOT NULL,
    membershipcard VARCHAR(32) NOT NULL,
    status INT DEFAULT 0 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Applications to join a team (ADD_TEAM): status 0 pending; accepting one (ADD_TEAM again, from the
-- team's messages) adds the member and sets status 1.
CREATE TABLE team_apply (
    teamapplyid INT AUTO_INCREMENT PRIMARY KEY,
    teamid INT NOT NULL REFERENCES team(teamid),
    userid INT NOT NULL REFERENCES users(userid),
    status INT DEFAULT 0 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- A team's posts (team_news): typeid 1 活动风采 (activity highlights), 2 赛事风采 (match highlights, the
-- teammatchfengcai page), 3 公告 (notices). Each post has its own page (index.php a=teamnews&id=N).
CREATE TABLE team_news (
    id INT AUTO_INCREMENT PRIMARY KEY,
    teamid INT NOT NULL REFERENCES team(teamid),
    typeid INT NOT NULL CHECK (typeid IN (1, 2, 3)),
    title VARCHAR(100) NOT NULL,
    thumb VARCHAR(255),
    content VARCHAR(2000) DEFAULT '' NOT NULL,
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Private messages of the WebTalk page (SIXIN): between user userid and talkid, where type says what
-- talkid is: 2 a coach (userid), 3 a steward (userid) or the service account, 6 a court (courtid).
-- fromuser 1 = written by the user, 0 = the other side's answer.
CREATE TABLE private_message (
    id INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    talkid INT NOT NULL,
    type INT NOT NULL CHECK (type IN (2, 3, 6)),
    fromuser INT DEFAULT 1 NOT NULL,
    content VARCHAR(500) NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- 张伟 holds an approved membership of court 1.
INSERT INTO membership (userid, name, courtname, membershipcard, status, createtime) VALUES
(1, '张伟', '北京朝阳高尔夫俱乐部', 'HY0001', 1, '2016-03-01 10:00:00');

-- Team 1: #1-#2 notices, #3 activity highlight, #4 match highlight; team 2: #5 notice.
INSERT INTO team_news (teamid, typeid, title, thumb, content, inputtime) VALUES
(1, 3, '本周六朝阳球场约球', 'http://www.golfapp.example/images/news_1.png', '周六早上7点朝阳球场开球，请在群里报名。', '2016-04-18 20:00:00'),
(1, 3, '球队会费缴纳通知', 'http://www.golfapp.example/images/news_3.png', '2016年度会费请于4月底前交给队长。', '2016-04-02 20:00:00'),
(1, 1, '北京周末球队春季聚会', 'http://www.golfapp.example/images/news_1.png', '二十位队员参加了春季聚会。', '2016-03-26 18:00:00'),
(1, 2, '北京周末球队获得春季联赛团体亚军', 'http://www.golfapp.example/images/banner_match.png', '李娜、张伟、王强代表球队出战。', '2016-04-10 18:00:00'),
(2, 3, '精英球队招新', 'http://www.golfapp.example/images/news_3.png', '差点10以下的球友欢迎申请加入。', '2016-04-15 20:00:00');

-- 张伟 wrote to his steward 陈静 (5), who answered.
INSERT INTO private_message (userid, talkid, type, fromuser, content, createtime) VALUES
(1, 5, 3, 1, '周六想订朝阳球场的早场', '2016-04-16 09:00:00'),
(1, 5, 3, 0, '好的，已为您预留07:30开球', '2016-04-16 09:10:00');
