-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the Pay area's table. A withdrawal (TIXIAN, op top-withdrawal) takes the amount off the balance when it
-- is asked for (wallet_detail 支出 '提现'); status 0 asked, 1 paid out.
CREATE TABLE withdrawal (
    withdrawalid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    num DECIMAL(12,2) NOT NULL,
    status INT DEFAULT 0 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- 李娜's withdrawal of the seed's wallet history (wallet_detail '提现' 200.00), paid out.
INSERT INTO withdrawal (userid, num, status, createtime) VALUES (2, 200.00, 1, '2016-04-13 10:00:00');
