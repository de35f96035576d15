-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the Game area's tables. A round's scoring setup (SCORING_PARAMS): fronthole / backhole the nines
-- ('A'..'D') played as the front and back nine, startcc the nine teed off on ('A' front, 'B' back) and
-- starthole its hole (1-9). golfgame_score keeps each player's strokes per hole (1-9 front, 10-18 back)
-- as entered on the scoring page; golfgame_player.num gets the totals once every hole is entered.
ALTER TABLE golfgame ADD COLUMN IF NOT EXISTS fronthole VARCHAR(1) DEFAULT 'A' NOT NULL;
ALTER TABLE golfgame ADD COLUMN IF NOT EXISTS backhole VARCHAR(1) DEFAULT 'A' NOT NULL;
ALTER TABLE golfgame ADD COLUMN IF NOT EXISTS startcc VARCHAR(1) DEFAULT 'A' NOT NULL;
ALTER TABLE golfgame ADD COLUMN IF NOT EXISTS starthole INT DEFAULT 1 NOT NULL;

CREATE TABLE golfgame_score (
    golfgameid INT NOT NULL REFERENCES golfgame(golfgameid),
    userid INT NOT NULL REFERENCES users(userid),
    hole INT NOT NULL CHECK (hole BETWEEN 1 AND 18),
    strokes INT NOT NULL CHECK (strokes BETWEEN 1 AND 20),
    PRIMARY KEY (golfgameid, userid, hole)
);
