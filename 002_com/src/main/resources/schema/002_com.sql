-- Tables and procedures of the DHTMLX screens (H2 in Oracle mode). Run when the database is opened,
-- after 003_com.sql, so every statement may run again.

-- Sample employees that the screens' services work on (the samples' emp section), and the
-- snapshots that a row-set service takes of them.
CREATE TABLE IF NOT EXISTS TB_M90_EMP (
	EMP_NO VARCHAR2(10) PRIMARY KEY,
	EMP_NM VARCHAR2(100),
	DEPT_CD VARCHAR2(30),
	SAL NUMBER(10),
	CREATED_OBJECT_TYPE VARCHAR2(30),
	CREATED_OBJECT_ID VARCHAR2(30),
	CREATED_PROGRAM_ID VARCHAR2(100),
	CREATION_TIMESTAMP DATE,
	LAST_UPDATED_OBJECT_TYPE VARCHAR2(30),
	LAST_UPDATED_OBJECT_ID VARCHAR2(30),
	LAST_UPDATE_PROGRAM_ID VARCHAR2(100),
	LAST_UPDATE_TIMESTAMP DATE
);

CREATE TABLE IF NOT EXISTS TB_M90_EMP_HIST (
	EMP_NO VARCHAR2(10) NOT NULL,
	EMP_NM VARCHAR2(100),
	DEPT_CD VARCHAR2(30),
	SAL NUMBER(10),
	CREATED_OBJECT_ID VARCHAR2(30),
	CREATION_TIMESTAMP DATE
);

-- The sum of the salaries of a department (IN DEPT_CD, OUT SAL_SUM). H2 has no stored procedures:
-- the alias returns a row whose column n is the OUT parameter n.
CREATE ALIAS IF NOT EXISTS PR_M90_DEPT_SAL AS $$
java.sql.ResultSet deptSal(java.sql.Connection con, String deptCd, Object salSum) throws java.sql.SQLException {
	java.sql.PreparedStatement ps = con.prepareStatement(
		"SELECT CAST(? AS VARCHAR2(30)) DEPT_CD, NVL(SUM(SAL), 0) SAL_SUM FROM TB_M90_EMP WHERE DEPT_CD = ?");
	ps.setString(1, deptCd);
	ps.setString(2, deptCd);
	return ps.executeQuery();
}
$$;

-- The EAI status of an interface group: what PL_EAI_UPDATE_STATUS_PRC of the EAI user records.
CREATE TABLE IF NOT EXISTS TB_M90_IF_STATUS (
	IF_GRP_ID VARCHAR2(30) PRIMARY KEY,
	SERVICE_ID VARCHAR2(100),
	RESULT VARCHAR2(10),
	UPDATE_TIMESTAMP DATE
);

CREATE SCHEMA IF NOT EXISTS EAIAPUSER;

CREATE ALIAS IF NOT EXISTS EAIAPUSER.PL_EAI_UPDATE_STATUS_PRC AS $$
void updateStatus(java.sql.Connection con, String serviceId, String ifGrpId, String result) throws java.sql.SQLException {
	java.sql.PreparedStatement ps = con.prepareStatement(
		"MERGE INTO PUBLIC.TB_M90_IF_STATUS (IF_GRP_ID, SERVICE_ID, RESULT, UPDATE_TIMESTAMP) KEY (IF_GRP_ID) VALUES (?, ?, ?, SYSDATE)");
	ps.setString(1, ifGrpId);
	ps.setString(2, serviceId);
	ps.setString(3, result);
	ps.executeUpdate();
	ps.close();
}
$$;

-- MES telegrams: the telegrams sent and received (LogSendMessage, LogReceiveMessage and the
-- msgLogger of MsgLogger, MSG_TYPE SEND or RECEIVE), the failed ones with their error
-- (errorMsgLogger of MsgErrorLogger), and the service log of GlueLogger and GlueJDBCAppender.
-- MSG_GEN_DT is MESUtil.getSequence(): time, instance id and a counter.
CREATE TABLE IF NOT EXISTS TB_M90_MSG_LOG (
	MSG_GEN_DT VARCHAR2(30) PRIMARY KEY,
	MSG VARCHAR2(4000),
	MSG_TYPE VARCHAR2(10),
	MSG_ID VARCHAR2(30),
	MODULE_TYPE VARCHAR2(10),
	SENDER VARCHAR2(30),
	RECEIVER VARCHAR2(30)
);

CREATE TABLE IF NOT EXISTS TB_M90_MSG_ERROR_LOG (
	MSG_GEN_DT VARCHAR2(30) PRIMARY KEY,
	MSG VARCHAR2(4000),
	MSG_TYPE VARCHAR2(10),
	MSG_ID VARCHAR2(30),
	MODULE_TYPE VARCHAR2(10),
	SENDER VARCHAR2(30),
	RECEIVER VARCHAR2(30),
	ERROR_ACTIVITY_NAME VARCHAR2(100),
	ERROR_CODE VARCHAR2(4000),
	ERROR_CONTENT VARCHAR2(4000)
);

CREATE TABLE IF NOT EXISTS TB_M90_SERVICE_LOG (
	SERVICE_EXE_DT VARCHAR2(30),
	SERVICE_ID VARCHAR2(100),
	FLAG VARCHAR2(10),
	EXECUTION_DATE VARCHAR2(30)
);
