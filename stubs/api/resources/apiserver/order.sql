-- Part of the stand-in replacement of the app's HTTP API written for this project:
-- the order area's addition to the shared orders table.

-- isdel 1 = the user deleted the order from their lists (DEL_ORDER); the row stays, as entrants and
-- cards refer to it.
ALTER TABLE orders ADD COLUMN IF NOT EXISTS isdel INT DEFAULT 0 NOT NULL;
