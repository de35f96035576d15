-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the store's tables. Column names are the JSON field names the app reads (rows turn into JSON by column label).

CREATE TABLE city (
    cityid INT AUTO_INCREMENT PRIMARY KEY,
    cityname VARCHAR(32) NOT NULL
);

-- picture_data: typeid 1 home, 2 matches, 3 wallet, 4 VIP, 5 college, 6 normal / 7 senior / 8 lesson / 9 shop cards.
-- url is the picture, pageurl the page opened on tap (a news item's show page).
CREATE TABLE banner (
    id INT AUTO_INCREMENT PRIMARY KEY,
    typeid INT NOT NULL,
    title VARCHAR(100) NOT NULL,
    url VARCHAR(255) NOT NULL,
    pageurl VARCHAR(255)
);

-- kuaixun_list (news flash) and the index.php a=show page.
CREATE TABLE news (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(100) NOT NULL,
    thumb VARCHAR(255),
    content VARCHAR(4000),
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- username is the 11-digit phone number the user logs in with.
-- Profile fields (all '' when unset): sex '男'/'女'; constellation '白羊座'..'双鱼座'; chadian the handicap
-- (also sent as "edge"); level the VIP tier '1' 男爵 .. '5' 公爵, '' none; jhname 江湖人称; shenfen the identity
-- (球员/教练/职业球员/爱好者); car; hangye (industry); city a city name as in table city.
-- paypassword is the 6-digit pay password itself, '' = not set (the app is sent the flag "1"/"0", never the value).
-- exclusiveuserid: the user's own steward (专属管家, a housekeeper's userid) or NULL. isdaka 1 = a 大咖 (top player).
-- Coaches and stewards are users with a row in coach / housekeeper.
CREATE TABLE users (
    userid INT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(11) NOT NULL UNIQUE,
    password VARCHAR(64) NOT NULL,
    realname VARCHAR(32),
    userlogo VARCHAR(255),
    sex VARCHAR(2) DEFAULT '' NOT NULL,
    constellation VARCHAR(8) DEFAULT '' NOT NULL,
    birthday DATE,
    chadian VARCHAR(8) DEFAULT '' NOT NULL,
    level VARCHAR(2) DEFAULT '' NOT NULL,
    jhname VARCHAR(32) DEFAULT '' NOT NULL,
    shenfen VARCHAR(16) DEFAULT '' NOT NULL,
    car VARCHAR(32) DEFAULT '' NOT NULL,
    hangye VARCHAR(32) DEFAULT '' NOT NULL,
    city VARCHAR(32) DEFAULT '' NOT NULL,
    paypassword VARCHAR(6) DEFAULT '' NOT NULL,
    exclusiveuserid INT,
    isdaka INT DEFAULT 0 NOT NULL
);

-- Message-centre notices; message_remind counts the unread ones per category as <category>_num.
CREATE TABLE notice (
    id INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    category VARCHAR(16) NOT NULL CHECK (category IN ('team', 'coach', 'steward', 'qiuchang', 'didiclerk', 'inform')),
    title VARCHAR(100),
    content VARCHAR(1000),
    isread INT DEFAULT 0 NOT NULL,
    inputtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- ===== Shared entities used by several areas (area scripts add their own tables and may
-- ALTER TABLE x ADD COLUMN IF NOT EXISTS on these). Money is DECIMAL(12,2) ("1000.00"); dates DATE
-- ("2016-05-14"); times of day VARCHAR(5) "HH:MM"; times TIMESTAMP(0) ("2016-04-16 10:00:00"). =====

ALTER TABLE users ADD CONSTRAINT users_exclusive_fk FOREIGN KEY (exclusiveuserid) REFERENCES users(userid);

-- Interest labels (PERSON_HOMEPAGE interest[] {id, lable, status}; trends/contacts interest[] = lable texts).
CREATE TABLE label (
    id INT AUTO_INCREMENT PRIMARY KEY,
    lable VARCHAR(16) NOT NULL
);

CREATE TABLE user_label (
    userid INT NOT NULL REFERENCES users(userid),
    labelid INT NOT NULL REFERENCES label(id),
    PRIMARY KEY (userid, labelid)
);

-- Coach details (a user is a coach when a row exists). teachlevel '1' 高级 / '2' 职业;
-- reviewstatus 1 approved (listed), 0 applied (CoachRegister) and not yet listed.
CREATE TABLE coach (
    userid INT PRIMARY KEY REFERENCES users(userid),
    workingcomp VARCHAR(64) DEFAULT '' NOT NULL,
    university VARCHAR(64) DEFAULT '' NOT NULL,
    teachlevel VARCHAR(2) DEFAULT '1' NOT NULL,
    teachmonth VARCHAR(8) DEFAULT '' NOT NULL,
    teachbiography VARCHAR(1000) DEFAULT '' NOT NULL,
    Coach_certificateID VARCHAR(32) DEFAULT '' NOT NULL,
    courchcertificationID VARCHAR(32) DEFAULT '' NOT NULL,
    phone VARCHAR(20) DEFAULT '' NOT NULL,
    reviewstatus INT DEFAULT 1 NOT NULL
);

-- Steward (管家) details (a user is a steward when a row exists); city/constellation/logo come from users.
CREATE TABLE housekeeper (
    userid INT PRIMARY KEY REFERENCES users(userid),
    workno VARCHAR(16) NOT NULL,
    service VARCHAR(255) DEFAULT '' NOT NULL,
    biography VARCHAR(1000) DEFAULT '' NOT NULL
);

-- Courts. city is a city NAME as in table city. position_x latitude, position_y longitude.
-- price / gold: the list ("from") price and the gold coins returned; level a label such as '五星级'.
-- courttype 1 标准场 (takes 标准券, quan.quantypeid 3) / 2 高级场 (takes 高级券, quantypeid 4); lists show it
-- as text (标准场/高级场); GET_USEQUAN sends the code, which COURTORDER sends back as quanflag.
CREATE TABLE court (
    courtid INT AUTO_INCREMENT PRIMARY KEY,
    courtname VARCHAR(64) NOT NULL,
    courtlogo VARCHAR(255),
    address VARCHAR(128) DEFAULT '' NOT NULL,
    city VARCHAR(32) NOT NULL,
    position_x DOUBLE PRECISION NOT NULL,
    position_y DOUBLE PRECISION NOT NULL,
    holenum INT DEFAULT 18 NOT NULL,
    price DECIMAL(12,2) NOT NULL,
    gold INT DEFAULT 0 NOT NULL,
    level VARCHAR(16) DEFAULT '' NOT NULL,
    courttype INT DEFAULT 1 NOT NULL,
    phone VARCHAR(20) DEFAULT '' NOT NULL,
    detail VARCHAR(1000) DEFAULT '' NOT NULL,
    courtcertinfoid VARCHAR(16) DEFAULT '' NOT NULL,
    courtnumber VARCHAR(16) DEFAULT '' NOT NULL
);

-- Tee-time prices, valid every day for start times starttime..endtime ("HH:MM", inclusive).
-- rankid: 1 标准价, 2 会员价 (VIP level required), 3 特惠价 (no court coupons), 4 券后价 (what a player pays
-- with a court coupon). COURT_YUDING must send a court's 4 rows ORDER BY rankid DESC: the app reverses
-- the list, shows rows 0-2 (rankid 1,2,3) and reads index 3 (rankid 4) as the coupon price.
CREATE TABLE teetime_price (
    teetimepriceid INT AUTO_INCREMENT PRIMARY KEY,
    courtid INT NOT NULL REFERENCES court(courtid),
    rankid INT NOT NULL,
    typename VARCHAR(16) NOT NULL,
    holenum INT DEFAULT 18 NOT NULL,
    price DECIMAL(12,2) NOT NULL,
    gold INT DEFAULT 0 NOT NULL,
    starttime VARCHAR(5) DEFAULT '06:00' NOT NULL,
    endtime VARCHAR(5) DEFAULT '17:00' NOT NULL
);

-- Which stewards serve which courts (COURT_YUDING housekeeper[], STEWARD_HOMEPAGE court[]).
CREATE TABLE court_housekeeper (
    courtid INT NOT NULL REFERENCES court(courtid),
    userid INT NOT NULL REFERENCES housekeeper(userid),
    PRIMARY KEY (courtid, userid)
);

-- A steward's recommended tee-time tickets (STEWARD_TUIJIAN); num = tickets left.
CREATE TABLE teetime_quan (
    teetimequanid INT AUTO_INCREMENT PRIMARY KEY,
    housekeeperid INT NOT NULL REFERENCES housekeeper(userid),
    courtid INT NOT NULL REFERENCES court(courtid),
    date DATE NOT NULL,
    starttime VARCHAR(5) NOT NULL,
    holenum INT DEFAULT 18 NOT NULL,
    price DECIMAL(12,2) NOT NULL,
    num INT DEFAULT 0 NOT NULL
);

-- A user's home courts (主场): PERSON_HOMEPAGE homecourt_list, MY_HOSTGROUND, friends' grounds.
CREATE TABLE homecourt (
    homecourtid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    courtid INT NOT NULL REFERENCES court(courtid),
    UNIQUE (userid, courtid)
);

-- One wallet per user (every new user needs one). dispose = balance, coin = gold coins.
CREATE TABLE wallet (
    walletid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL UNIQUE REFERENCES users(userid),
    dispose DECIMAL(12,2) DEFAULT 0 NOT NULL,
    coin INT DEFAULT 0 NOT NULL
);

-- Wallet history (MYMONEY_DETAIL mx[]). mtype 0 balance / 1 coins; wtype '收入' or '支出';
-- num the unsigned amount as shown: balance with 2 decimals ('200.00'), coins whole ('50').
CREATE TABLE wallet_detail (
    walletdetailid INT AUTO_INCREMENT PRIMARY KEY,
    walletid INT NOT NULL REFERENCES wallet(walletid),
    mtype INT NOT NULL CHECK (mtype IN (0, 1)),
    wtype VARCHAR(2) NOT NULL CHECK (wtype IN ('收入', '支出')),
    num VARCHAR(16) NOT NULL,
    detail VARCHAR(100) DEFAULT '' NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Follows (IS_GUANZHU, ADD_GUANZHU, GUANZHU_NUM, GUANZHU_*, follow_match). associateItemdefinitionid = what
-- guid is: 1 match (golfmatchid), 2 coach (userid), 3 steward (userid), 4 team (teamid), 5 大咖 (userid),
-- 6 court/club (courtid).
CREATE TABLE follow (
    id INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    guid INT NOT NULL,
    associateItemdefinitionid INT NOT NULL CHECK (associateItemdefinitionid BETWEEN 1 AND 6),
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL,
    UNIQUE (userid, guid, associateItemdefinitionid)
);

-- Friendship, one row per direction (both rows exist for a pair).
CREATE TABLE friend (
    userid INT NOT NULL REFERENCES users(userid),
    friendid INT NOT NULL REFERENCES users(userid),
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL,
    PRIMARY KEY (userid, friendid)
);

-- Friend requests: userid asked touserid. status 0 pending, 1 accepted.
CREATE TABLE friend_apply (
    friendapplyinfoid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    touserid INT NOT NULL REFERENCES users(userid),
    applyreason VARCHAR(100) DEFAULT '' NOT NULL,
    status INT DEFAULT 0 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Teams. teamleader = the captain's userid; province the region shown (a city name); level a label;
-- teamcertinfoid / teamnumber the certification no. and team no. shown; hx_groupid the chat group id.
CREATE TABLE team (
    teamid INT AUTO_INCREMENT PRIMARY KEY,
    teamname VARCHAR(64) NOT NULL,
    teamlogo VARCHAR(255),
    province VARCHAR(32) DEFAULT '' NOT NULL,
    teamleader INT NOT NULL REFERENCES users(userid),
    detail VARCHAR(1000) DEFAULT '' NOT NULL,
    level VARCHAR(16) DEFAULT '' NOT NULL,
    teamcertinfoid VARCHAR(16) DEFAULT '' NOT NULL,
    teamnumber VARCHAR(16) DEFAULT '' NOT NULL,
    teamcreatetime DATE DEFAULT CURRENT_DATE NOT NULL,
    hx_groupid VARCHAR(32) DEFAULT '' NOT NULL
);

-- Team members; the captain is a member too. ismanager 1 manager (the captain has 1), 0 member.
CREATE TABLE team_member (
    teamid INT NOT NULL REFERENCES team(teamid),
    userid INT NOT NULL REFERENCES users(userid),
    ismanager INT DEFAULT 0 NOT NULL,
    jointime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL,
    PRIMARY KEY (teamid, userid)
);

-- Matches (赛事). userid = organiser; zbname the organiser name shown; gamestatus 1 ended / 2 running /
-- 3 upcoming; sign_up 'true' open / 'false' stopped; isdraft 1 = a draft (MY_BISAI_DRAFT) not listed.
CREATE TABLE golfmatch (
    golfmatchid INT AUTO_INCREMENT PRIMARY KEY,
    golfmatchname VARCHAR(64) NOT NULL,
    matchlogo VARCHAR(255),
    courtid INT NOT NULL REFERENCES court(courtid),
    userid INT NOT NULL REFERENCES users(userid),
    zbname VARCHAR(64) DEFAULT '' NOT NULL,
    gamedate DATE NOT NULL,
    enddate DATE NOT NULL,
    price DECIMAL(12,2) DEFAULT 0 NOT NULL,
    gamestatus INT DEFAULT 3 NOT NULL,
    sign_up VARCHAR(5) DEFAULT 'true' NOT NULL,
    isdraft INT DEFAULT 0 NOT NULL,
    detail VARCHAR(2000) DEFAULT '' NOT NULL
);

-- Match entrants (COMPETITION_APPLY info[], BISAIQIANDAO). userid = who signed them up (the order's owner);
-- golfmatchmembersex as the app sends it ('男'/'女'); issigned / ispayed '0' or '1'.
CREATE TABLE match_member (
    golfmatchteammemberid INT AUTO_INCREMENT PRIMARY KEY,
    golfmatchid INT NOT NULL REFERENCES golfmatch(golfmatchid),
    userid INT NOT NULL REFERENCES users(userid),
    orderinfoid INT,
    golfmatchmembername VARCHAR(32) NOT NULL,
    golfmatchmembersex VARCHAR(2) DEFAULT '' NOT NULL,
    tel VARCHAR(20) DEFAULT '' NOT NULL,
    issigned VARCHAR(1) DEFAULT '0' NOT NULL,
    ispayed VARCHAR(1) DEFAULT '0' NOT NULL
);

-- Activities (活动). userid = creator; lists send title also as "name"; sign_up 'true' open / 'false' stopped;
-- status 0 published, 1 cancellation requested (HUODONGQUXIAO); content is the detail page's text.
CREATE TABLE activity (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(64) NOT NULL,
    thumb VARCHAR(255),
    address VARCHAR(128) DEFAULT '' NOT NULL,
    active_time TIMESTAMP(0) NOT NULL,
    end_time TIMESTAMP(0) NOT NULL,
    price DECIMAL(12,2) DEFAULT 0 NOT NULL,
    sign_up VARCHAR(5) DEFAULT 'true' NOT NULL,
    userid INT NOT NULL REFERENCES users(userid),
    status INT DEFAULT 0 NOT NULL,
    content VARCHAR(2000) DEFAULT '' NOT NULL
);

-- Activity entrants (EVENT_APPLY info[], HUODONGQIANDAO). sex as the app sends it ('男'/'女'; the sign-in
-- sheet expects '1'/'2'); issigned / ispayed '0' or '1'.
CREATE TABLE activity_member (
    bmid INT AUTO_INCREMENT PRIMARY KEY,
    activityid INT NOT NULL REFERENCES activity(id),
    userid INT NOT NULL REFERENCES users(userid),
    orderinfoid INT,
    realname VARCHAR(32) NOT NULL,
    sex VARCHAR(2) DEFAULT '' NOT NULL,
    tel VARCHAR(20) DEFAULT '' NOT NULL,
    issigned VARCHAR(1) DEFAULT '0' NOT NULL,
    ispayed VARCHAR(1) DEFAULT '0' NOT NULL
);

-- College courses (COLLEGE_COURSE list[]). mode how it is taught; islink the gold coins returned to
-- members ("会员返X金币"); class_hour lessons; baoming_num buyers shown; content the page text.
CREATE TABLE course (
    quantypelistid INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(64) NOT NULL,
    thumb VARCHAR(255),
    mode VARCHAR(16) DEFAULT '' NOT NULL,
    price DECIMAL(12,2) NOT NULL,
    islink INT DEFAULT 0 NOT NULL,
    class_hour INT DEFAULT 1 NOT NULL,
    baoming_num INT DEFAULT 0 NOT NULL,
    content VARCHAR(2000) DEFAULT '' NOT NULL
);

-- All orders. order_type = the MY_ORDER order_type: 'booking' (tee time: teetimepriceid, or a steward ticket:
-- teetimequanid + housekeeperid; courtid set for both), 'match' (golfmatchid), 'active' (activityid),
-- 'course' (quantypelistid). status 0 unpaid (待支付, shown 未完成), 1 paid (待使用, shown 已完成),
-- 2 cancelled (no actions). paytype '' unpaid, '1' balance, '2' WeChat, '3' Alipay.
-- price = order_price sent (total before discounts), actual_price = order_actualprice (amount to pay);
-- ordernum = players / entrants; recivername / receiverphone = contactname / contactphone;
-- order_court_time = the tee time sent ("yyyy-MM-dd HH:mm"); orderflag = the quanflag sent ('0' none,
-- '1'/'2' court coupons of that court type, '3' a shop card; course orders '1' coupon); quannum, quanid the
-- coupons used. COURTORDER etc. answer orderid = orderinfoid.
CREATE TABLE orders (
    orderinfoid INT AUTO_INCREMENT PRIMARY KEY,
    ordernumber VARCHAR(32) NOT NULL UNIQUE,
    userid INT NOT NULL REFERENCES users(userid),
    order_type VARCHAR(8) NOT NULL,
    courtid INT REFERENCES court(courtid),
    teetimepriceid INT REFERENCES teetime_price(teetimepriceid),
    teetimequanid INT REFERENCES teetime_quan(teetimequanid),
    housekeeperid INT REFERENCES users(userid),
    golfmatchid INT REFERENCES golfmatch(golfmatchid),
    activityid INT REFERENCES activity(id),
    quantypelistid INT REFERENCES course(quantypelistid),
    status INT DEFAULT 0 NOT NULL,
    paytype VARCHAR(1) DEFAULT '' NOT NULL,
    price DECIMAL(12,2) NOT NULL,
    actual_price DECIMAL(12,2) NOT NULL,
    ordernum INT DEFAULT 1 NOT NULL,
    recivername VARCHAR(32) DEFAULT '' NOT NULL,
    receiverphone VARCHAR(20) DEFAULT '' NOT NULL,
    memo VARCHAR(255) DEFAULT '' NOT NULL,
    order_court_time VARCHAR(16) DEFAULT '' NOT NULL,
    orderflag VARCHAR(1) DEFAULT '0' NOT NULL,
    quannum INT DEFAULT 0 NOT NULL,
    quanid INT,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL,
    CONSTRAINT orders_type_chk CHECK (order_type IN ('booking', 'match', 'active', 'course')),
    CONSTRAINT orders_status_chk CHECK (status IN (0, 1, 2))
);

-- Cards / vouchers (券包). quantypeid 1 课时券 (class card: coursename, quantypelistid), 2 商品券 (shop card:
-- price = the amount taken off), 3 标准券 (court coupon for courttype 1), 4 高级券 (court coupon for courttype 2).
-- status 0 unused, 1 used (orderinfoid = the order it paid, courchid = the coach a class card went to);
-- a card with endtime before today is expired.
CREATE TABLE quan (
    quanid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    quantypeid INT NOT NULL CHECK (quantypeid BETWEEN 1 AND 4),
    code VARCHAR(16) NOT NULL UNIQUE,
    price DECIMAL(12,2) DEFAULT 0 NOT NULL,
    coursename VARCHAR(64) DEFAULT '' NOT NULL,
    quantypelistid INT REFERENCES course(quantypelistid),
    begintime DATE NOT NULL,
    endtime DATE NOT NULL,
    status INT DEFAULT 0 NOT NULL,
    orderinfoid INT,
    courchid INT REFERENCES users(userid)
);

-- Games (约球 and scoring rounds). userid = creator. payorder 0 我请客 / 1 AA / 2 赢家买单 / 3 临时约球
-- (ad-hoc scoring round); showtype 0 players only / 1 friends / 2 everyone; status 0 upcoming, 1 scoring,
-- 2 finished, 3 cancelled.
CREATE TABLE golfgame (
    golfgameid INT AUTO_INCREMENT PRIMARY KEY,
    userid INT NOT NULL REFERENCES users(userid),
    courtid INT NOT NULL REFERENCES court(courtid),
    starttime TIMESTAMP(0) NOT NULL,
    fee DECIMAL(12,2) DEFAULT 0 NOT NULL,
    payorder INT DEFAULT 1 NOT NULL,
    showtype INT DEFAULT 0 NOT NULL,
    detail VARCHAR(100) DEFAULT '' NOT NULL,
    status INT DEFAULT 0 NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- A game's players (the creator included). teeid 1 red, 2 yellow, 3 blue, 4 white, 5 black;
-- num = total strokes once the round is finished (NULL before).
CREATE TABLE golfgame_player (
    golfgameid INT NOT NULL REFERENCES golfgame(golfgameid),
    userid INT NOT NULL REFERENCES users(userid),
    teeid INT DEFAULT 4 NOT NULL,
    num INT,
    PRIMARY KEY (golfgameid, userid)
);
