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

-- 1 张伟: the main test user (VIP 子爵, pay password 123456, own steward 陈静); 2 李娜: captain of 北京周末球队;
-- 3 王强: coach (职业); 4 赵敏: 大咖, captain of 上海精英球队; 5 陈静: steward of the Beijing courts;
-- 6 刘洋: 大咖, friend of 李娜 and 赵敏 only; 7 孙磊: coach (高级), asked 张伟 to be friends; 8 周杰: steward
-- of the Shanghai courts. All passwords 123456.
INSERT INTO users (username, password, realname, userlogo, sex, constellation, birthday, chadian, level, jhname,
                   shenfen, car, hangye, city, paypassword, isdaka) VALUES
('13800000001', '123456', '张伟', 'http://www.golfapp.example/images/avatar_1.png', '男', '狮子座', '1985-08-08', '12.5', '2', '北京一杆王', '球员', '奥迪', 'IT/互联网', '北京市', '123456', 0),
('13800000002', '123456', '李娜', 'http://www.golfapp.example/images/avatar_2.png', '女', '天秤座', '1988-10-10', '18', '', '', '爱好者', '宝马', '金融', '北京市', '', 0),
('13800000003', '123456', '王强', 'http://www.golfapp.example/images/avatar_3.png', '男', '射手座', '1980-12-01', '3.2', '1', '王教头', '教练', '', '体育', '北京市', '', 0),
('13800000004', '123456', '赵敏', 'http://www.golfapp.example/images/avatar_2.png', '女', '双鱼座', '1990-03-05', '0.8', '3', '铁娘子', '职业球员', '奔驰', '体育', '上海市', '654321', 1),
('13800000005', '123456', '陈静', 'http://www.golfapp.example/images/avatar_2.png', '女', '处女座', '1992-09-01', '', '', '', '', '', '服务', '北京市', '', 0),
('13800000006', '123456', '刘洋', 'http://www.golfapp.example/images/avatar_1.png', '男', '白羊座', '1987-04-02', '5.6', '', '长打王', '球员', '', '地产', '上海市', '', 1),
('13800000007', '123456', '孙磊', 'http://www.golfapp.example/images/avatar_3.png', '男', '金牛座', '1983-05-06', '6', '', '', '教练', '', '体育', '上海市', '', 0),
('13800000008', '123456', '周杰', 'http://www.golfapp.example/images/avatar_3.png', '男', '巨蟹座', '1991-07-07', '', '', '', '', '', '服务', '上海市', '', 0);

-- User 1 (张伟) has unread notices: team 2, steward 1, inform 1 (and one read coach notice); user 2 has only a read one.
INSERT INTO notice (userid, category, title, content, isread, inputtime) VALUES
(1, 'team', '球队邀请', '李娜邀请你加入北京周末球队', 0, '2016-04-16 10:00:00'),
(1, 'team', '球队活动', '北京周末球队发布了新活动', 0, '2016-04-16 11:00:00'),
(1, 'steward', '管家消息', '你预订的开球时间已确认', 0, '2016-04-16 12:00:00'),
(1, 'inform', '系统通知', '春季联赛报名即将截止', 0, '2016-04-16 13:00:00'),
(1, 'coach', '教练回复', '王强教练回复了你的预约', 1, '2016-04-15 09:00:00'),
(2, 'inform', '系统通知', '欢迎使用滴滴打球', 1, '2016-04-14 09:00:00');

-- ===== Shared entities. Ids follow insertion order (noted as #n). =====

UPDATE users SET exclusiveuserid = 5 WHERE userid = 1;

-- #1 长打 .. #8 约球
INSERT INTO label (lable) VALUES ('长打'), ('短杆'), ('推杆'), ('商务球'), ('旅游球'), ('周末球'), ('夜场'), ('约球');
INSERT INTO user_label (userid, labelid) VALUES
(1, 1), (1, 3), (1, 6), (2, 4), (2, 6), (3, 2), (3, 3), (4, 1), (4, 5), (6, 1), (6, 6);

INSERT INTO coach (userid, workingcomp, university, teachlevel, teachmonth, teachbiography, Coach_certificateID, courchcertificationID, phone, reviewstatus) VALUES
(3, '北京朝阳高尔夫学院', '北京体育大学', '2', '96', '前国家队队员，擅长长杆与短杆教学。', 'PGA-CN-0315', 'JL0003', '13800000003', 1),
(7, '上海滨海高尔夫学院', '上海体育学院', '1', '48', '专注青少年与入门教学。', 'CGA-SH-0721', 'JL0007', '13800000007', 1);

INSERT INTO housekeeper (userid, workno, service, biography) VALUES
(5, 'GJ1001', '订场、赛事安排、球童预约', '八年球场管家经验，熟悉北京各大球场。'),
(8, 'GJ2001', '订场、接送、练习场预约', '上海本地管家，服务浦东、松江球场。');

-- Courts #1-#3 in 北京市, #4-#5 in 上海市.
INSERT INTO court (courtname, courtlogo, address, city, position_x, position_y, holenum, price, gold, level, courttype, phone, detail, courtcertinfoid, courtnumber) VALUES
('北京朝阳高尔夫俱乐部', 'http://www.golfapp.example/images/banner_home_1.png', '北京市朝阳区东坝路1号', '北京市', 39.9219, 116.4436, 18, 680.00, 30, '五星级', 1, '010-64300001', '毗邻市区的18洞锦标赛球场，设有灯光练习场。', 'QC0001', 'BJ001'),
('北京温榆河高尔夫球会', 'http://www.golfapp.example/images/banner_home_2.png', '北京市顺义区温榆河畔', '北京市', 39.9970, 116.5120, 27, 880.00, 40, '五星级', 2, '010-69400002', '27洞河畔球场，水障碍众多，挑战性强。', 'QC0002', 'BJ002'),
('北京长城高尔夫俱乐部', 'http://www.golfapp.example/images/banner_home_1.png', '北京市昌平区十三陵镇', '北京市', 40.2200, 116.2310, 18, 520.00, 20, '四星级', 1, '010-60700003', '山地球场，远眺长城。', 'QC0003', 'BJ003'),
('上海浦东滨海高尔夫俱乐部', 'http://www.golfapp.example/images/banner_home_2.png', '上海市浦东新区滨海旅游度假区', '上海市', 31.0500, 121.8500, 36, 760.00, 35, '五星级', 1, '021-58000004', '36洞海滨林克斯球场。', 'QC0004', 'SH001'),
('上海佘山国际高尔夫俱乐部', 'http://www.golfapp.example/images/banner_home_1.png', '上海市松江区佘山镇', '上海市', 31.0970, 121.1960, 18, 1280.00, 60, '五星级', 2, '021-57700005', '国际赛事级球场。', 'QC0005', 'SH002');

-- 4 ranks per court and time window: court 1 has #1-#4 06:00-11:59 and #5-#8 12:00-17:00;
-- court 2 #9-#12, court 3 #13-#16, court 4 #17-#20, court 5 #21-#24 (06:00-17:00). Within each block
-- the ids go rankid 1 标准价, 2 会员价, 3 特惠价, 4 券后价.
INSERT INTO teetime_price (courtid, rankid, typename, holenum, price, gold, starttime, endtime) VALUES
(1, 1, '标准价', 18, 680.00, 30, '06:00', '11:59'), (1, 2, '会员价', 18, 580.00, 30, '06:00', '11:59'),
(1, 3, '特惠价', 18, 498.00, 20, '06:00', '11:59'), (1, 4, '券后价', 18, 100.00, 0, '06:00', '11:59'),
(1, 1, '标准价', 18, 600.00, 30, '12:00', '17:00'), (1, 2, '会员价', 18, 520.00, 30, '12:00', '17:00'),
(1, 3, '特惠价', 18, 450.00, 20, '12:00', '17:00'), (1, 4, '券后价', 18, 100.00, 0, '12:00', '17:00'),
(2, 1, '标准价', 18, 880.00, 40, '06:00', '17:00'), (2, 2, '会员价', 18, 780.00, 40, '06:00', '17:00'),
(2, 3, '特惠价', 18, 698.00, 30, '06:00', '17:00'), (2, 4, '券后价', 18, 150.00, 0, '06:00', '17:00'),
(3, 1, '标准价', 18, 520.00, 20, '06:00', '17:00'), (3, 2, '会员价', 18, 460.00, 20, '06:00', '17:00'),
(3, 3, '特惠价', 18, 398.00, 10, '06:00', '17:00'), (3, 4, '券后价', 18, 80.00, 0, '06:00', '17:00'),
(4, 1, '标准价', 18, 760.00, 35, '06:00', '17:00'), (4, 2, '会员价', 18, 660.00, 35, '06:00', '17:00'),
(4, 3, '特惠价', 18, 580.00, 25, '06:00', '17:00'), (4, 4, '券后价', 18, 120.00, 0, '06:00', '17:00'),
(5, 1, '标准价', 18, 1280.00, 60, '06:00', '17:00'), (5, 2, '会员价', 18, 1080.00, 60, '06:00', '17:00'),
(5, 3, '特惠价', 18, 980.00, 40, '06:00', '17:00'), (5, 4, '券后价', 18, 200.00, 0, '06:00', '17:00');

INSERT INTO court_housekeeper (courtid, userid) VALUES (1, 5), (2, 5), (3, 5), (4, 8), (5, 8);

INSERT INTO teetime_quan (housekeeperid, courtid, date, starttime, holenum, price, num) VALUES
(5, 1, '2016-05-01', '07:30', 18, 450.00, 4),
(5, 2, '2016-05-02', '08:00', 18, 650.00, 2),
(8, 4, '2016-05-03', '09:00', 18, 520.00, 3);

-- #1 (1,1) #2 (1,2) #3 (2,1) #4 (3,3) #5 (4,4) #6 (4,5) #7 (6,4)
INSERT INTO homecourt (userid, courtid) VALUES (1, 1), (1, 2), (2, 1), (3, 3), (4, 4), (4, 5), (6, 4);

-- walletid = userid.
INSERT INTO wallet (userid, dispose, coin) VALUES
(1, 1000.00, 500), (2, 300.00, 120), (3, 2000.00, 0), (4, 5000.00, 800),
(5, 0.00, 0), (6, 150.50, 20), (7, 0.00, 0), (8, 0.00, 0);

-- User 1: balance +2000.00 -200.00 -300.00 -500.00 = 1000.00; coins +300 +200 = 500. User 2: +500.00 -200.00, +120.
INSERT INTO wallet_detail (walletid, mtype, wtype, num, detail, createtime) VALUES
(1, 0, '收入', '2000.00', '微信充值', '2016-04-01 10:00:00'),
(1, 0, '支出', '200.00', '兑换金币', '2016-04-02 09:00:00'),
(1, 1, '收入', '300', '新用户注册赠送', '2016-03-30 09:00:00'),
(1, 1, '收入', '200', '余额兑换金币', '2016-04-02 09:00:00'),
(1, 0, '支出', '300.00', '活动报名：北京周末球友联谊赛', '2016-04-10 12:00:00'),
(1, 0, '支出', '500.00', '转账给李娜', '2016-04-12 15:00:00'),
(2, 0, '收入', '500.00', '张伟转账', '2016-04-12 15:00:00'),
(2, 0, '支出', '200.00', '提现', '2016-04-13 10:00:00'),
(2, 1, '收入', '120', '新用户注册赠送', '2016-03-30 09:00:00');

-- Friend pairs (both directions): 1-2, 1-3, 1-4, 2-3, 2-6, 4-6. So 刘洋 (6) is a friend of friends of 张伟 via 李娜 and 赵敏.
INSERT INTO friend (userid, friendid) VALUES
(1, 2), (2, 1), (1, 3), (3, 1), (1, 4), (4, 1), (2, 3), (3, 2), (2, 6), (6, 2), (4, 6), (6, 4);

-- #1 accepted (李娜 → 张伟), #2 and #3 pending for 张伟.
INSERT INTO friend_apply (userid, touserid, applyreason, status, createtime) VALUES
(2, 1, '我是李娜', 1, '2016-03-01 10:00:00'),
(7, 1, '我是孙磊教练，一起打球吧', 0, '2016-04-15 18:00:00'),
(6, 1, '我是刘洋，李娜的球友', 0, '2016-04-16 08:00:00');

INSERT INTO team (teamname, teamlogo, province, teamleader, detail, level, teamcertinfoid, teamnumber, teamcreatetime, hx_groupid) VALUES
('北京周末球队', 'http://www.golfapp.example/images/news_1.png', '北京市', 2, '每周末在北京各球场约球，欢迎球友加入。', 'A级', 'QD0001', '10001', '2015-06-01', '1460000000001'),
('上海精英球队', 'http://www.golfapp.example/images/news_3.png', '上海市', 4, '上海业余高手云集的球队。', 'S级', 'QD0002', '10002', '2015-09-01', '1460000000002');

INSERT INTO team_member (teamid, userid, ismanager, jointime) VALUES
(1, 2, 1, '2015-06-01 10:00:00'), (1, 1, 0, '2015-07-01 10:00:00'), (1, 3, 0, '2015-08-01 10:00:00'),
(2, 4, 1, '2015-09-01 10:00:00'), (2, 6, 0, '2015-10-01 10:00:00'), (2, 7, 0, '2015-11-01 10:00:00');

-- #1 organised by 李娜, #2 by 张伟, #3 a draft of 张伟.
INSERT INTO golfmatch (golfmatchname, matchlogo, courtid, userid, zbname, gamedate, enddate, price, gamestatus, sign_up, isdraft, detail) VALUES
('2016滴滴春季业余联赛北京站', 'http://www.golfapp.example/images/banner_match.png', 1, 2, '滴滴打球', '2016-05-14', '2016-05-15', 800.00, 3, 'true', 0, '两轮比杆赛，按差点分组。'),
('浦东滨海春季邀请赛', 'http://www.golfapp.example/images/banner_match.png', 4, 1, '张伟', '2016-05-21', '2016-05-21', 500.00, 3, 'true', 0, '一轮比杆赛，赛后颁奖晚宴。'),
('长城夏季球友赛', 'http://www.golfapp.example/images/banner_match.png', 3, 1, '张伟', '2016-06-18', '2016-06-18', 400.00, 3, 'true', 1, '');

-- #1 created by 李娜, #2 created by 张伟.
INSERT INTO activity (title, thumb, address, active_time, end_time, price, sign_up, userid, status, content) VALUES
('北京周末球友联谊赛', 'http://www.golfapp.example/images/news_1.png', '北京朝阳高尔夫俱乐部', '2016-05-07 08:00:00', '2016-05-07 17:00:00', 300.00, 'true', 2, 0, '18洞四人一组，赛后聚餐。'),
('浦东滨海春季欢乐杆', 'http://www.golfapp.example/images/news_2.png', '上海浦东滨海高尔夫俱乐部', '2016-05-28 09:00:00', '2016-05-28 16:00:00', 200.00, 'true', 1, 0, '趣味挑战赛：一杆进洞、最近洞、最远距离。');

INSERT INTO course (title, thumb, mode, price, islink, class_hour, baoming_num, content) VALUES
('短杆精准训练营', 'http://www.golfapp.example/images/news_2.png', '一对一', 1200.00, 60, 4, 36, '四节课掌握切杆、劈起杆与沙坑救球。'),
('零基础入门课程', 'http://www.golfapp.example/images/banner_college.png', '小班课', 600.00, 30, 6, 128, '从握杆站位到完整挥杆，六节课下场打球。');

-- Orders #1-#5 booking, #6-#9 match, #10-#13 active, #14-#15 course. All of 张伟 except #8 (赵敏), #9 (刘洋), #13 (赵敏).
INSERT INTO orders (ordernumber, userid, order_type, courtid, teetimepriceid, teetimequanid, housekeeperid, golfmatchid, activityid, quantypelistid,
                    status, paytype, price, actual_price, ordernum, recivername, receiverphone, memo, order_court_time, orderflag, quannum, createtime) VALUES
('201604150001', 1, 'booking', 1, 1, NULL, NULL, NULL, NULL, NULL, 0, '', 1360.00, 1360.00, 2, '张伟', '13800000001', '需要两名球童', '2016-04-20 08:00', '0', 0, '2016-04-15 09:00:00'),
('201604150002', 1, 'booking', 2, 10, NULL, NULL, NULL, NULL, NULL, 1, '2', 780.00, 780.00, 1, '张伟', '13800000001', '', '2016-04-22 07:30', '0', 0, '2016-04-15 10:00:00'),
('201604150003', 1, 'booking', 4, 17, NULL, NULL, NULL, NULL, NULL, 1, '3', 1520.00, 880.00, 2, '张伟', '13800000001', '', '2016-04-24 09:00', '1', 1, '2016-04-15 11:00:00'),
('201604140004', 1, 'booking', 3, 13, NULL, NULL, NULL, NULL, NULL, 2, '', 520.00, 520.00, 1, '张伟', '13800000001', '', '2016-04-16 08:00', '0', 0, '2016-04-14 08:00:00'),
('201604160005', 1, 'booking', 1, NULL, 1, 5, NULL, NULL, NULL, 0, '', 900.00, 900.00, 2, '张伟', '13800000001', '管家推荐票', '2016-05-01 07:30', '0', 0, '2016-04-16 09:00:00'),
('201604160006', 1, 'match', NULL, NULL, NULL, NULL, 1, NULL, NULL, 0, '', 1600.00, 1600.00, 2, '张伟', '13800000001', '', '', '0', 0, '2016-04-16 10:00:00'),
('201604160007', 1, 'match', NULL, NULL, NULL, NULL, 2, NULL, NULL, 1, '2', 500.00, 500.00, 1, '张伟', '13800000001', '', '', '0', 0, '2016-04-16 11:00:00'),
('201604160008', 4, 'match', NULL, NULL, NULL, NULL, 2, NULL, NULL, 1, '1', 500.00, 500.00, 1, '赵敏', '13800000004', '', '', '0', 0, '2016-04-16 12:00:00'),
('201604160009', 6, 'match', NULL, NULL, NULL, NULL, 2, NULL, NULL, 0, '', 500.00, 500.00, 1, '刘洋', '13800000006', '', '', '0', 0, '2016-04-16 13:00:00'),
('201604100010', 1, 'active', NULL, NULL, NULL, NULL, NULL, 1, NULL, 1, '1', 300.00, 300.00, 1, '张伟', '13800000001', '', '', '0', 0, '2016-04-10 12:00:00'),
('201604160011', 1, 'active', NULL, NULL, NULL, NULL, NULL, 2, NULL, 0, '', 400.00, 400.00, 2, '张伟', '13800000001', '', '', '0', 0, '2016-04-16 14:00:00'),
('201604110012', 1, 'active', NULL, NULL, NULL, NULL, NULL, 1, NULL, 2, '', 300.00, 300.00, 1, '张伟', '13800000001', '', '', '0', 0, '2016-04-11 09:00:00'),
('201604160013', 4, 'active', NULL, NULL, NULL, NULL, NULL, 2, NULL, 1, '2', 200.00, 200.00, 1, '赵敏', '13800000004', '', '', '0', 0, '2016-04-16 15:00:00'),
('201604050014', 1, 'course', NULL, NULL, NULL, NULL, NULL, NULL, 1, 1, '2', 1200.00, 1200.00, 1, '张伟', '13800000001', '', '', '0', 0, '2016-04-05 10:00:00'),
('201604160015', 1, 'course', NULL, NULL, NULL, NULL, NULL, NULL, 2, 0, '', 600.00, 600.00, 1, '张伟', '13800000001', '', '', '0', 0, '2016-04-16 16:00:00');

INSERT INTO match_member (golfmatchid, userid, orderinfoid, golfmatchmembername, golfmatchmembersex, tel, issigned, ispayed) VALUES
(1, 1, 6, '张伟', '男', '13800000001', '0', '0'),
(1, 1, 6, '李娜', '女', '13800000002', '0', '0'),
(2, 1, 7, '张伟', '男', '13800000001', '0', '1'),
(2, 4, 8, '赵敏', '女', '13800000004', '0', '1'),
(2, 6, 9, '刘洋', '男', '13800000006', '0', '0');

INSERT INTO activity_member (activityid, userid, orderinfoid, realname, sex, tel, issigned, ispayed) VALUES
(1, 1, 10, '张伟', '男', '13800000001', '0', '1'),
(2, 1, 11, '李娜', '女', '13800000002', '0', '0'),
(2, 1, 11, '王强', '男', '13800000003', '0', '0'),
(2, 4, 13, '赵敏', '女', '13800000004', '0', '1');

-- Cards of 张伟 #1-#10 (valid until 2099-12-31 unless noted), #11 of 李娜.
INSERT INTO quan (userid, quantypeid, code, price, coursename, quantypelistid, begintime, endtime, status, orderinfoid) VALUES
(1, 3, 'BZ16040001', 200.00, '', NULL, '2016-04-01', '2099-12-31', 0, NULL),
(1, 3, 'BZ16040002', 200.00, '', NULL, '2016-04-01', '2099-12-31', 0, NULL),
(1, 3, 'BZ16040003', 200.00, '', NULL, '2016-04-01', '2099-12-31', 1, 3),
(1, 3, 'BZ16010004', 200.00, '', NULL, '2016-01-01', '2016-03-31', 0, NULL),
(1, 4, 'GJ16040001', 300.00, '', NULL, '2016-04-01', '2099-12-31', 0, NULL),
(1, 1, 'KS16040001', 300.00, '短杆精准训练营', 1, '2016-04-05', '2099-12-31', 0, 14),
(1, 1, 'KS16010002', 100.00, '零基础入门课程', 2, '2016-01-01', '2016-03-31', 0, NULL),
(1, 2, 'SP16040001', 100.00, '', NULL, '2016-04-01', '2099-12-31', 0, NULL),
(1, 2, 'SP16040002', 50.00, '', NULL, '2016-04-01', '2099-12-31', 0, NULL),
(1, 2, 'SP16010003', 30.00, '', NULL, '2016-01-01', '2016-03-31', 0, NULL),
(2, 3, 'BZ16040011', 200.00, '', NULL, '2016-04-01', '2099-12-31', 0, NULL);

-- Games: #1 upcoming (张伟 with 李娜, 王强), #2 finished ad-hoc round (张伟 86, 赵敏 74),
-- #3 finished, created by 李娜 (李娜 95, 张伟 90, 刘洋 101).
INSERT INTO golfgame (userid, courtid, starttime, fee, payorder, showtype, detail, status, createtime) VALUES
(1, 1, '2016-04-23 08:00:00', 680.00, 1, 1, '周六早场，欢迎加入', 0, '2016-04-15 20:00:00'),
(1, 4, '2016-04-09 09:00:00', 0.00, 3, 0, '', 2, '2016-04-09 08:30:00'),
(2, 1, '2016-04-02 08:30:00', 900.00, 0, 2, '李娜请客', 2, '2016-03-28 20:00:00');

INSERT INTO golfgame_player (golfgameid, userid, teeid, num) VALUES
(1, 1, 4, NULL), (1, 2, 1, NULL), (1, 3, 3, NULL),
(2, 1, 4, 86), (2, 4, 5, 74),
(3, 2, 1, 95), (3, 1, 4, 90), (3, 6, 3, 101);

-- 张伟 follows #1 steward 陈静 (5), #2 coach 王强 (3), #3 team 上海精英球队 (2), #4 大咖 赵敏 (4),
-- #5 court 1, #6 match 1; 李娜 follows #7 steward 陈静, #8 coach 王强; 刘洋 follows #9 team 上海精英球队.
INSERT INTO follow (userid, guid, associateItemdefinitionid, createtime) VALUES
(1, 5, 3, '2016-04-01 10:00:00'), (1, 3, 2, '2016-04-01 10:01:00'), (1, 2, 4, '2016-04-01 10:02:00'),
(1, 4, 5, '2016-04-01 10:03:00'), (1, 1, 6, '2016-04-01 10:04:00'), (1, 1, 1, '2016-04-01 10:05:00'),
(2, 5, 3, '2016-04-02 10:00:00'), (2, 3, 2, '2016-04-02 10:01:00'), (6, 2, 4, '2016-04-03 10:00:00');
