-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the card area's tables: the VIP tiers (users.level holds a user's tier) and the VIP applications.

-- The five VIP tiers (groupid = users.level and the "vip" extra / groupid= of the tier page); price per
-- year; privileges one per line, separated by ';'.
CREATE TABLE vip_tier (
    groupid INT PRIMARY KEY CHECK (groupid BETWEEN 1 AND 5),
    name VARCHAR(8) NOT NULL,
    price DECIMAL(12,2) NOT NULL,
    privileges VARCHAR(1000) NOT NULL
);

INSERT INTO vip_tier (groupid, name, price, privileges) VALUES
(1, '男爵', 1000.00, '合作球场会员价预订;每年赠送标准券2张;生日赠送金币100'),
(2, '子爵', 3000.00, '合作球场会员价预订;每年赠送标准券6张;每年赠送高级券1张;生日赠送金币300'),
(3, '伯爵', 6000.00, '合作球场会员价预订;每年赠送标准券12张;每年赠送高级券3张;专属管家服务;生日赠送金币600'),
(4, '侯爵', 12000.00, '合作球场会员价预订;每年赠送标准券24张;每年赠送高级券6张;专属管家服务;学院课程八折'),
(5, '公爵', 30000.00, '合作球场会员价预订;每年赠送高级券24张;专属管家服务;学院课程免费一门;赛事贵宾席位');

-- Applications for a tier (WANTBUYVIP, member_apply): status 0 pending (an operator then sets users.level).
CREATE TABLE vip_apply (
    id INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    level INT NOT NULL REFERENCES vip_tier(groupid),
    name VARCHAR(32) NOT NULL,
    phone VARCHAR(20) NOT NULL,
    address VARCHAR(128) NOT NULL,
    sex VARCHAR(2) NOT NULL,
    status INT DEFAULT 0 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);
