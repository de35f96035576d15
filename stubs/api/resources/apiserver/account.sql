-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the Account area's table. sms_code keeps the last SMS code sent to each phone (op send); the reply
-- carries the code too, since the app compares it itself; code_login answers only a phone sent one.
CREATE TABLE sms_code (
    phone VARCHAR(11) PRIMARY KEY,
    code VARCHAR(6) NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);
