-- Tables of the XPlatform screens (H2 in Oracle mode). Run when the database is opened, after
-- 003_com.sql, so every statement may run again.

-- Sample items that the XPlatform screens' services work on: a name and a quantity per item and
-- language (the LanguageCode of the session user data), with who changed them last.
CREATE TABLE IF NOT EXISTS TB_A10_ITEM (
	ITEM_CD VARCHAR2(20) NOT NULL,
	LANGUAGE_CODE VARCHAR2(2) NOT NULL,
	ITEM_NM VARCHAR2(100),
	QTY NUMBER(10),
	LAST_UPDATED_OBJECT_ID VARCHAR2(30),
	LAST_UPDATE_TIMESTAMP DATE,
	PRIMARY KEY (ITEM_CD, LANGUAGE_CODE)
);

-- The crew calendar: the crew (WK_CRW) that works a shift (WK_SHF) of an appropriate day
-- (WK_PSV_DT, YYYYMMDD) in a factory type (FAC_TP). ActivityUtil.getCrew reads it through
-- CommonWkCrw.SEARCH.
CREATE TABLE IF NOT EXISTS TB_M20_WK_CRW (
	FAC_TP VARCHAR2(10) NOT NULL,
	WK_PSV_DT VARCHAR2(8) NOT NULL,
	WK_SHF VARCHAR2(10) NOT NULL,
	WK_CRW VARCHAR2(10),
	PRIMARY KEY (FAC_TP, WK_PSV_DT, WK_SHF)
);
