-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- contacts. Friends, friend requests, follows, teams and coaches are the shared tables of schema.sql;
-- this script adds only the SMS invitations sent to phone-book contacts (INVITE_PHONE_FRIEND).

-- userid invited phone (the number as sent, spaces removed) to join by SMS.
CREATE TABLE phone_invite (
    id INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    phone VARCHAR(20) NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);
