-- TMOR schema for MariaDB: tables, the view brickandvaluev and the count procedures.
-- Loading it again does no harm: tables are created only when absent.

CREATE TABLE IF NOT EXISTS brickst (
  uniqueId VARCHAR(64) NOT NULL, brickuniqueid VARCHAR(64) NULL, brickportid VARCHAR(32) NULL,
  pushpull VARCHAR(8) NULL,            -- 'push' | 'pull' | 'out'
  bricktype VARCHAR(32) NULL,          -- 'TEMPERATURE' | '01' | 'AD' | ...
  cronschedule VARCHAR(64) NULL, actionrule VARCHAR(255) NULL, userdescription VARCHAR(255) NULL,
  status INT NOT NULL DEFAULT 0,       -- 1 active, 0 inactive, -1 deleted
  picturename VARCHAR(255) NULL,
  PRIMARY KEY (uniqueId), KEY ix_brickst_brickuniqueid (brickuniqueid), KEY ix_brickst_status (status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- brickuniqueid is unique by intent (PrepareBricksView:307-311); a UNIQUE KEY is optional.

CREATE TABLE IF NOT EXISTS bricksvaluet (
  uniqueId VARCHAR(64) NOT NULL, bricksuniqueId VARCHAR(64) NULL, readingtype VARCHAR(32) NULL,
  readingvalue DECIMAL(19,6) NULL, inputtype INT NOT NULL DEFAULT 0, createdtimestamp DATETIME(6) NULL,
  PRIMARY KEY (uniqueId), KEY ix_bricksvaluet_brick_ts (bricksuniqueId, createdtimestamp), KEY ix_bricksvaluet_ts (createdtimestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS brickshistovaluet (
  uniqueId VARCHAR(64) NOT NULL, bricksuniqueId VARCHAR(64) NULL, readingtype VARCHAR(32) NULL,
  max DECIMAL(19,6) NULL, min DECIMAL(19,6) NULL, average DECIMAL(19,6) NULL, median DECIMAL(19,6) NULL,
  stddev DECIMAL(19,6) NULL, pctl20 DECIMAL(19,6) NULL, pctl40 DECIMAL(19,6) NULL, pctl60 DECIMAL(19,6) NULL,
  pctl80 DECIMAL(19,6) NULL, readingcount INT NOT NULL DEFAULT 0, readingday DATE NULL,
  PRIMARY KEY (uniqueId), KEY ix_brickshisto_brick_day (bricksuniqueId, readingday)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rulet (
  uniqueId VARCHAR(64) NOT NULL, bricksuniqueId VARCHAR(64) NULL, rulelevel INT NOT NULL DEFAULT 0,
  ruledescription VARCHAR(255) NULL, operation VARCHAR(16) NULL, valuea DECIMAL(19,6) NULL, valueb DECIMAL(19,6) NULL,
  triggermethod INT NOT NULL DEFAULT 0, createdtimestamp DATETIME(6) NULL,
  PRIMARY KEY (uniqueId), KEY ix_rulet_brick (bricksuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS actiont (
  uniqueId VARCHAR(64) NOT NULL, ruleuniqueId VARCHAR(64) NULL,
  action INT NOT NULL DEFAULT 0,       -- ActionDataObject.ACTION_CODE_* (silent/email/tweet/sms/outport)
  address VARCHAR(255) NULL, active TINYINT(1) NOT NULL DEFAULT 0,
  login VARCHAR(255) NULL, passwd VARCHAR(255) NULL, oauthconsumerkey VARCHAR(255) NULL, oauthconsumersecret VARCHAR(255) NULL,
  oauthaccesstoken VARCHAR(255) NULL, oauthaccesstokensecret VARCHAR(255) NULL,
  portbrickuniqueId VARCHAR(64) NULL, portbrickvalue DECIMAL(19,6) NULL,
  PRIMARY KEY (uniqueId), KEY ix_actiont_rule (ruleuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS actionlogt (
  uniqueId VARCHAR(64) NOT NULL, ruleuniqueId VARCHAR(64) NULL, actionuniqueId VARCHAR(64) NULL, valueuniqueId VARCHAR(64) NULL,
  actionsuccess INT NOT NULL DEFAULT 0,   -- 1 success, 0 failure (RulesEngine:337-342)
  createdtimestamp DATETIME(6) NULL,      -- written in UTC (RulesEngine:674)
  PRIMARY KEY (uniqueId), KEY ix_actionlogt_rule (ruleuniqueId), KEY ix_actionlogt_ts (createdtimestamp),
  KEY ix_actionlogt_status_ts (actionsuccess, createdtimestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS brickdirectrulet (
  uniqueId VARCHAR(64) NOT NULL, bricksuniqueId VARCHAR(64) NULL, ruleId INT NOT NULL DEFAULT 0,
  ruledescription VARCHAR(255) NULL, event VARCHAR(16) NULL, compvaluea INT NOT NULL DEFAULT 0, compvalueow DECIMAL(19,6) NULL,
  operation INT NOT NULL DEFAULT 0, action VARCHAR(16) NULL, actionvalue INT NOT NULL DEFAULT 0, status INT NOT NULL DEFAULT 0,
  createdtimestamp DATETIME(6) NULL,
  PRIMARY KEY (uniqueId), KEY ix_brickdirectrulet_brick (bricksuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS calibrationt (
  uniqueId VARCHAR(64) NOT NULL, reference VARCHAR(64) NULL, createdtimestamp DATETIME(6) NULL,
  status INT NOT NULL DEFAULT 0, userdescription VARCHAR(255) NULL, picturename VARCHAR(255) NULL,
  PRIMARY KEY (uniqueId), KEY ix_calibrationt_status (status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS nmbrickscalibrationt (
  uniqueId VARCHAR(64) NOT NULL, bricksuniqueId VARCHAR(64) NULL, calibrationuniqueId VARCHAR(64) NULL,
  PRIMARY KEY (uniqueId), KEY ix_nm_brick (bricksuniqueId), KEY ix_nm_calibration (calibrationuniqueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS calibrationvaluet (
  uniqueId VARCHAR(64) NOT NULL, nmbrickscalibrationuniqueId VARCHAR(64) NULL, readingvalue DECIMAL(19,6) NULL,
  calibrationvalue DECIMAL(19,6) NULL, type INT NOT NULL DEFAULT 0, createdtimestamp DATETIME(6) NULL,
  PRIMARY KEY (uniqueId), KEY ix_calibrationvaluet_nm_ts (nmbrickscalibrationuniqueId, createdtimestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- never written; lets Hibernate map procedure rows and lets hbm2ddl=validate pass
CREATE TABLE IF NOT EXISTS dummyvaluecountofbrickst (
  id VARCHAR(64) NOT NULL, count BIGINT NOT NULL DEFAULT 0, PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- view behind Brickandvaluev: one row per value, joined to its brick. id must be unique and non-null, hence v.uniqueId.
-- The order of the columns follows the comment in Brickandvaluev.java:21.
CREATE OR REPLACE VIEW brickandvaluev AS
SELECT v.uniqueId AS id,
       b.uniqueId AS brickTECHID, b.brickuniqueid AS brickUID, b.userdescription AS DESCRIPTION,
       b.brickportid AS PORTID, b.status AS STATUS,
       v.uniqueId AS valueTECHID, v.readingtype AS DATATYPE, v.readingvalue AS VALUE,
       v.inputtype AS TYPEOFINPUT, v.createdtimestamp AS CREATETIMESTAMP
FROM brickst b INNER JOIN bricksvaluet v ON v.bricksuniqueId = b.uniqueId;

-- count procedures: one result set of (id, count), mapped to Dummyvaluecountofbrickst
DROP PROCEDURE IF EXISTS getValueCountOfRules;
DROP PROCEDURE IF EXISTS getValueCountOfBricks;
DROP PROCEDURE IF EXISTS getValueCountOfDataPointsTotal;
DROP PROCEDURE IF EXISTS getValueCountOfDataPointsCurrentWeek;
DROP PROCEDURE IF EXISTS getValueCountOfActionsWithStatus;
DROP PROCEDURE IF EXISTS getValueCountOfActionsWithStatusThisWeek;

DELIMITER //
CREATE PROCEDURE getValueCountOfRules()
BEGIN
  SELECT 'rulet' AS id, COUNT(*) AS count FROM rulet;
END //

CREATE PROCEDURE getValueCountOfBricks()
BEGIN
  SELECT bricksuniqueId AS id, COUNT(*) AS count FROM bricksvaluet
   WHERE bricksuniqueId IS NOT NULL GROUP BY bricksuniqueId;
END //

CREATE PROCEDURE getValueCountOfDataPointsTotal()
BEGIN
  SELECT 'total' AS id, COUNT(*) AS count FROM bricksvaluet;
END //

CREATE PROCEDURE getValueCountOfDataPointsCurrentWeek()
BEGIN
  SELECT 'currentweek' AS id, COUNT(*) AS count FROM bricksvaluet
   WHERE createdtimestamp >= DATE_SUB(UTC_DATE(), INTERVAL WEEKDAY(UTC_DATE()) DAY);
END //

CREATE PROCEDURE getValueCountOfActionsWithStatus(IN p_status INT)
BEGIN
  SELECT CONCAT('actionsuccess=', p_status) AS id, COUNT(*) AS count FROM actionlogt
   WHERE actionsuccess = p_status;
END //

CREATE PROCEDURE getValueCountOfActionsWithStatusThisWeek(IN p_status INT)
BEGIN
  SELECT CONCAT('actionsuccess=', p_status) AS id, COUNT(*) AS count FROM actionlogt
   WHERE actionsuccess = p_status
     AND createdtimestamp >= DATE_SUB(UTC_DATE(), INTERVAL WEEKDAY(UTC_DATE()) DAY);
END //
DELIMITER ;
