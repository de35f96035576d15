-- Part of the stand-in replacement of the app's HTTP API written for this project.
-- Court area: booking notes per court, the recommended (精选) courts, and a court's notices and
-- highlights. Ids follow insertion order.

-- The booking / change / refund notes (改签退须知) shown by the course_xuzhi page.
ALTER TABLE court ADD COLUMN IF NOT EXISTS xuzhi VARCHAR(1000)
    DEFAULT '请于开球前30分钟到球场前台登记；开球前24小时可免费改期或退订，24小时内不可退改；因天气等不可抗力无法打球的，全额退款。' NOT NULL;

-- Recommended courts (court_list type=selected), shown in sort order.
CREATE TABLE court_selected (
    courtid INT PRIMARY KEY REFERENCES court(courtid),
    sort INT NOT NULL
);

INSERT INTO court_selected (courtid, sort) VALUES (2, 1), (5, 2), (1, 3);

-- A court's posts (court_news): typeid 1 活动风采 (activity highlights), 2 赛事风采 (match highlights,
-- the matchfengcai page), 3 公告 (notices). Each post has its own page (index.php a=courtnews&id=N).
CREATE TABLE court_news (
    id INT AUTO_INCREMENT PRIMARY KEY,
    courtid INT NOT NULL REFERENCES court(courtid),
    typeid INT NOT NULL CHECK (typeid IN (1, 2, 3)),
    title VARCHAR(100) NOT NULL,
    thumb VARCHAR(255),
    content VARCHAR(2000) DEFAULT '' NOT NULL,
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Court 1: #1-#2 notices, #3 activity highlight, #4 match highlight; court 4: #5 notice.
INSERT INTO court_news (courtid, typeid, title, thumb, content, inputtime) VALUES
(1, 3, '五一假期开球时间调整', 'http://www.golfapp.example/images/news_3.png', '5月1日至3日首组开球时间提前至05:30。', '2016-04-20 09:00:00'),
(1, 3, '练习场灯光改造完成', 'http://www.golfapp.example/images/news_2.png', '夜间练习场开放至22:00。', '2016-04-10 09:00:00'),
(1, 1, '北京周末球友联谊赛精彩回顾', 'http://www.golfapp.example/images/news_1.png', '32位球友同场竞技，赛后聚餐其乐融融。', '2016-04-09 18:00:00'),
(1, 2, '2015滴滴秋季业余联赛北京站', 'http://www.golfapp.example/images/banner_match.png', '张伟以72杆夺得总杆冠军。', '2015-10-18 18:00:00'),
(4, 3, '海滨球道养护通知', 'http://www.golfapp.example/images/news_3.png', '4月25日B场九洞养护，暂停开放。', '2016-04-18 09:00:00');
