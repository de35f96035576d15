-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- seed data for what only an operator (or, for users and notices, earlier use) would create.
-- Ids are given by insertion order (1, 2, ...); images are served from resources apiserver/images.

INSERT INTO city (cityname) VALUES ('北京市'), ('上海市'), ('广州市'), ('深圳市'), ('海口市');

INSERT INTO news (title, thumb, content, inputtime) VALUES
('2016春季业余高尔夫联赛开幕', 'http://www.golfapp.example/images/news_1.png', '联赛首站在北京开杆，共有32支球队报名参赛。', '2016-04-08 09:30:00'),
('滴滴打球学院新开短杆课程', 'http://www.golfapp.example/images/news_2.png', '学院推出短杆与推杆专项课程，会员报名可返金币。', '2016-04-12 14:00:00'),
('会员专享：周末球场打折', 'http://www.golfapp.example/images/news_3.png', 'VIP会员周末预订合作球场可享八折优惠。', '2016-04-15 18:20:00');

INSERT INTO banner (typeid, title, url, pageurl) VALUES
(1, '春季联赛火热报名', 'http://www.golfapp.example/images/banner_home_1.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=1'),
(1, '学院短杆课程上线', 'http://www.golfapp.example/images/banner_home_2.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=2'),
(2, '赛事专区', 'http://www.golfapp.example/images/banner_match.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=1'),
(3, '钱包充值有礼', 'http://www.golfapp.example/images/banner_wallet.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=3'),
(4, 'VIP会员特权', 'http://www.golfapp.example/images/banner_vip.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=3'),
(5, '滴滴打球学院', 'http://www.golfapp.example/images/banner_college.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=2'),
(6, '普通卡', 'http://www.golfapp.example/images/card_normal.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=3'),
(7, '高级卡', 'http://www.golfapp.example/images/card_senior.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=3'),
(8, '课程卡', 'http://www.golfapp.example/images/card_class.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=2'),
(9, '商城卡', 'http://www.golfapp.example/images/card_shop.png', 'http://www.golfapp.example/index.php?m=content&c=index&a=show&id=3');

INSERT INTO users (username, password, realname, userlogo) VALUES
('13800000001', '123456', '张伟', 'http://www.golfapp.example/images/avatar_1.png'),
('13800000002', '123456', '李娜', 'http://www.golfapp.example/images/avatar_2.png'),
('13800000003', '123456', '王强', 'http://www.golfapp.example/images/avatar_3.png');

-- User 1 (张伟) has unread notices: team 2, steward 1, inform 1 (and one read coach notice); user 2 has only a read one.
INSERT INTO notice (userid, category, title, content, isread, inputtime) VALUES
(1, 'team', '球队邀请', '李娜邀请你加入北京周末球队', 0, '2016-04-16 10:00:00'),
(1, 'team', '球队活动', '北京周末球队发布了新活动', 0, '2016-04-16 11:00:00'),
(1, 'steward', '管家消息', '你预订的开球时间已确认', 0, '2016-04-16 12:00:00'),
(1, 'inform', '系统通知', '春季联赛报名即将截止', 0, '2016-04-16 13:00:00'),
(1, 'coach', '教练回复', '王强教练回复了你的预约', 1, '2016-04-15 09:00:00'),
(2, 'inform', '系统通知', '欢迎使用滴滴打球', 1, '2016-04-14 09:00:00');
