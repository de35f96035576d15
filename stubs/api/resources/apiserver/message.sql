-- Part of the stand-in replacement of the app's HTTP API written for this project.
-- The message centre. Its notices are the shared table notice (schema.sql); this adds one unread
-- notice of 滴滴小秘书 (category didiclerk) for 张伟 (user 1).
INSERT INTO notice (userid, category, title, content, isread, inputtime) VALUES
(1, 'didiclerk', '滴滴小秘书', '欢迎使用滴滴打球，有问题可以随时私信客服。', 0, '2016-04-16 14:00:00');
