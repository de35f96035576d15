-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the Event area's tables: sponsorship offers for a match (COMPETITION_SUPPORT), a match's rounds
-- (GET_LUNCI, set by the operator) and the groups the organiser arranges per round (GET_FENZU,
-- TIJIAO_FENZU). Matches, activities and their entrants are the shared tables of schema.sql.

-- A sponsorship offer: who (zzname, zzphone) offers what (zzdetail) for which match.
CREATE TABLE match_sponsor (
    id INT AUTO_INCREMENT PRIMARY KEY,
    golfmatchid INT NOT NULL REFERENCES golfmatch(golfmatchid),
    zzname VARCHAR(32) NOT NULL,
    zzphone VARCHAR(20) NOT NULL,
    zzdetail VARCHAR(500) NOT NULL,
    createtime TIMESTAMP(0) DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- A match's rounds in playing order (roundorder 1, 2, ...).
CREATE TABLE match_round (
    golfmatchroundid INT AUTO_INCREMENT PRIMARY KEY,
    golfmatchid INT NOT NULL REFERENCES golfmatch(golfmatchid),
    roundname VARCHAR(16) NOT NULL,
    roundorder INT NOT NULL
);

-- An entrant's place in one round: group groupno (1, 2, ... as 第n组), seat 1-4 within it. An entrant
-- without a row is not placed yet (GET_FENZU puts such entrants in new groups of four after the others).
CREATE TABLE match_group (
    golfmatchroundid INT NOT NULL REFERENCES match_round(golfmatchroundid),
    golfmatchteammemberid INT NOT NULL REFERENCES match_member(golfmatchteammemberid),
    groupno INT NOT NULL,
    seat INT NOT NULL CHECK (seat BETWEEN 1 AND 4),
    PRIMARY KEY (golfmatchroundid, golfmatchteammemberid)
);

-- Rounds #1-#2 of match 1 (two rounds), #3 of match 2, #4 of the draft match 3.
INSERT INTO match_round (golfmatchid, roundname, roundorder) VALUES
(1, '第一轮', 1), (1, '第二轮', 2), (2, '第一轮', 1), (3, '第一轮', 1);
