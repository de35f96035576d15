-- Part of the stand-in replacement of the app's HTTP API written for this project.
-- College area: each course's booking notice (the course_info page) and the golf-knowledge articles
-- (the index.php a=lists pages and the strategy page). Ids follow insertion order.

-- The booking notice (预约须知) of a course, shown by the course_info page with the course's details.
ALTER TABLE course ADD COLUMN IF NOT EXISTS xuzhi VARCHAR(1000)
    DEFAULT '下单支付后，学院客服将在一个工作日内电话联系您预约上课时间；课程自支付之日起六个月内有效，开课前24小时可免费改期，未上课时可全额退款。' NOT NULL;

-- Knowledge categories as the app asks for them: catid 26 规则, 25 礼仪, 24 装备 (index.php a=lists&catid=N),
-- 23 策略 (the api.php op "game").
CREATE TABLE article_category (
    catid INT PRIMARY KEY,
    catname VARCHAR(16) NOT NULL
);

INSERT INTO article_category (catid, catname) VALUES (23, '策略'), (24, '装备'), (25, '礼仪'), (26, '规则');

-- Knowledge articles, listed per category in id order.
CREATE TABLE article (
    id INT AUTO_INCREMENT PRIMARY KEY,
    catid INT NOT NULL REFERENCES article_category(catid),
    title VARCHAR(100) NOT NULL,
    content VARCHAR(2000) DEFAULT '' NOT NULL,
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

INSERT INTO article (catid, title, content, inputtime) VALUES
(26, '球员的击球顺序', '开球台上由上一洞杆数最少的球员先开球；离开球台后，离洞最远的球员先打。', '2016-03-01 10:00:00'),
(26, '遗失球的处理', '寻找遗失球的时间为三分钟；找不到时罚一杆，回到上一杆的位置重打。', '2016-03-02 10:00:00'),
(25, '保持安静', '他人准备击球时不要说话、走动或站在其击球线的延长线上。', '2016-03-03 10:00:00'),
(25, '修复草皮与球痕', '击球后把打起的草皮放回原处，并在果岭上修复自己的球痕。', '2016-03-04 10:00:00'),
(24, '球杆的选择', '一套球杆不得超过十四支；初学者可先用七号铁杆、推杆和一号木杆练习。', '2016-03-05 10:00:00'),
(24, '球鞋与手套', '下场须穿软钉球鞋；左手戴手套可防止握杆打滑。', '2016-03-06 10:00:00'),
(23, '开球的落点', '开球时不必追求距离，把球打到球道上更易取得好成绩。', '2016-03-07 10:00:00'),
(23, '攻果岭的选择', '旗杆靠近障碍区时，瞄准果岭中央比直接攻旗更稳妥。', '2016-03-08 10:00:00');
