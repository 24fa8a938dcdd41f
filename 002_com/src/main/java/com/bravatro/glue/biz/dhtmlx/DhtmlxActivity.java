package com.bravatro.glue.biz.dhtmlx;

import com.bravatro.glue.biz.dhtmlx.form.FormSearch;
import com.bravatro.glue.biz.dhtmlx.grid.GridSearch;
import com.bravatro.glue.dhtmlx.constant.DhtmlxConstantsIF;
import com.bravatro.glue.dhtmlx.util.ActivityUtil;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosQueryStringHelper;
import com.zentalin.glue.dao.manager.PosQueryDefinition;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.List;
import java.util.Locale;

/**
 * Activity 구현될 클래스
 * 
 */

public abstract class DhtmlxActivity extends PosActivity implements DhtmlxConstantsIF {

	/**
	 * Pre, main and post run in that order, and only the main step's return value becomes the
	 * transition. The pre and post return values are discarded, and post does not run if main
	 * throws.
	 */
	public String runActivity(PosContext ctx) {
		doPreActivity(ctx);
		String transition = doMainActivity(ctx);
		doPostActivity(ctx);
		return transition;
	}

	/**
	 * Leaves "column-info" in ctx as a single String. An activity property of that name takes
	 * precedence over the request. Otherwise a form request's String[] is reduced to its first
	 * element and a raw-data String is kept. Null or any other type leaves ctx unchanged.
	 */
	protected void setColumnInfo(PosContext ctx) {

		// Activity Property의 column-info 가 정의되어 있으면 우선 사용한다.
		String columnOrder = getProperty("column-info");
		if (columnOrder != null) {
			ctx.put("column-info", columnOrder);
		} else {
			Object columnObj = ctx.get("column-info");
			String columnInfo = null;
			//Form 에서 넘어온 request 일 경우
			if (columnObj != null && (columnObj instanceof String[])) {
				// Only the first element is used, so an empty array throws here.
				columnInfo = ((String[]) columnObj)[0];
			//Raw Data에서 넘어온 request 일 경우
			} else if (columnObj instanceof String) {
				columnInfo = (String) columnObj;
			}
			if (columnInfo != null) {
				ctx.remove("column-info");
				ctx.put("column-info", columnInfo);
			}
		}
	}

	public abstract String doPreActivity(PosContext ctx);

	public abstract String doMainActivity(PosContext ctx);

	public abstract String doPostActivity(PosContext ctx);

	/**
	 * Returns the named parameters of the query registered under key. Throws PosException when no
	 * definition exists or when the query is not declared isNamed="true".
	 */
	protected List getBindingNames(PosContext ctx, PosGenericDao dao, String key) {
		PosQueryDefinition def = dao.getQueryManager().getQueryDefinition(key);
		if (def == null) {
			String errMsg = "[" + key + "]로 Query 정의를 찾을 수 없습니다.";
			logger.logFatal(errMsg);
			throw new PosException(errMsg);
		}

		if (def.isIncludedNamedParameter()) {
			// When the definition holds no parsed names yet, it is rebuilt from its statement text
			// so that the names can be returned.
			if (def.getNamedParameter() == null) {
				def = PosQueryStringHelper.createQueryDefinition(def, def.getQueryStatement(true));
			}
			return def.getNamedParameter();
		} else {
			throw new PosException("check query definition.[isNamed=\"true\"]");
		}

	}

	/**
	 * Binds each name by name, reading ctx under the same key. A String[] contributes only its
	 * first element. Any other value, including null for a missing key, is bound as it is.
	 */
	protected void setPosParameterAllNamed(PosContext ctx, PosParameter whereParam, List namedList) {
		Object bindParam = null;
		for (int i = 0; i < namedList.size(); i++) {
			bindParam = ctx.get(namedList.get(i));
			if (bindParam instanceof String[]) {
				if (logger.isDebugEnabled())
					logger.logDebug("setPosParameterAllNamed : " + namedList.get(i) + " - "
							+ ((String[]) bindParam)[0]);
				whereParam.setNamedParamter((String) namedList.get(i), ((String[]) bindParam)[0]);
			} else {
				if (logger.isDebugEnabled())
					logger.logDebug("setPosParameterAllNamed : " + namedList.get(i) + " - " + bindParam);
				whereParam.setNamedParamter((String) namedList.get(i), bindParam);
			}
		}
	}

	/**
	 * Binds by position: name i of namedList goes to where-clause position i. A property ":name"
	 * changes the ctx key that is read, e.g. ":empNo" = "userId" binds ctx "userId" at empNo's
	 * position.
	 */
	protected void setPosParameter(PosContext ctx, PosParameter whereParam, List namedList) {
		for (int i = 0; i < namedList.size(); i++) {
			String namedVariable = getProperty(":" + namedList.get(i));
			namedVariable = (namedVariable != null ? namedVariable : (String) namedList.get(i));

			Object value = ctx.get(namedVariable);
			if (value instanceof String[]) {
				whereParam.setWhereClauseParameter(i, ((String[]) value)[0]);
			} else {
				whereParam.setWhereClauseParameter(i, value);
			}
		}
	}

	/**
	 * Binds count positions, reading the ctx keys given by properties param0 to param(count-1).
	 */
	protected void setPosParameter(PosContext ctx, PosParameter whereParam, int count) {
		for (int i = 0; i < count; i++) {
			String namedVariable = getProperty("param" + i);
			whereParam.setWhereClauseParameter(i, ctx.get(namedVariable));
		}
	}

	/**
	 * Row variant. Audit columns (see isAuditColumn) are read from ctx rather than the row, so
	 * every row binds the same audit values.
	 */
	protected void setPosParameterAllNamed(PosContext ctx, PosRow row, PosParameter whereParam, List namedList) {
		Object bindParam = null;
		String id = null;

		for (int i = 0; i < namedList.size(); i++) {
			id = (String) namedList.get(i);
			if (isAuditColumn(id)) //audit 속성은 row에서 가져오지 않는다.
				bindParam = ctx.get(id);
			else
				bindParam = row.getAttribute(id);

			if (logger.isInfoEnabled())
				logger.logDebug("setPosParameterAllNamed : " + id + " - " + bindParam);

			whereParam.setNamedParamter(id, bindParam);
		}
	}

	/**
	 * Row variant of positional binding with the same ":name" renaming, but the renamed key is
	 * read from the row instead of ctx.
	 */
	protected void setPosParameter(PosContext ctx, PosRow row, PosParameter whereParam, List namedList) {

		for (int i = 0; i < namedList.size(); i++) {
			String namedVariable = getProperty(":" + namedList.get(i));
			namedVariable = (namedVariable != null ? namedVariable : (String) namedList.get(i));
			if (logger.isDebugEnabled())
				logger.logDebug("orinal name : " + namedList.get(i) + ", rename value : " + namedVariable
						+ " new Value : " + row.getAttribute(namedVariable));

			whereParam.setWhereClauseParameter(i, row.getAttribute(namedVariable));
		}
	}

	protected void setPosParameter(PosContext ctx, PosRow row, PosParameter whereParam, int count) {
		for (int i = 0; i < count; i++) {
			String namedVariable = getProperty("param" + i);
			whereParam.setWhereClauseParameter(i, row.getAttribute(namedVariable));
		}
	}

	/**
	 * defaultValue is used only when the property is undefined; an empty string is returned as is.
	 */
	protected String getProperty(String propertyKey, String defaultValue) {
		String propertyValue = super.getProperty(propertyKey);
		if (propertyValue != null) {
			return propertyValue;
		}
		return defaultValue;
	}

	/**
	 * Only logs when the property is missing and does not throw, so the caller receives null.
	 */
	protected String getRequiredProperty(String propertyKey, String usage) {
		String propertyValue = getProperty(propertyKey);
		if (propertyValue == null) {
			logUsage(propertyKey, usage);
		}
		return propertyValue;
	}

	/**
	 * Returns -1 for an undefined property. A non-numeric value throws NumberFormatException.
	 */
	protected int getIntProperty(String propertyKey) {
		String propertyValue = super.getProperty(propertyKey);
		if (propertyValue != null) {
			return Integer.parseInt(propertyValue);
		} else {
			return -1;
		}
	}

	protected int getRequiredIntProperty(String propertyKey, String usage) {
		String propertyValue = super.getProperty(propertyKey);
		if (propertyValue != null) {
			return Integer.parseInt(propertyValue);
		} else {
			logUsage(propertyKey, usage);
			return -1;
		}
	}

	protected boolean getBooleanProperty(String propertyKey) {
		return getBooleanProperty(propertyKey, false);
	}

	/**
	 * Any value other than "true" (case-insensitive) is false, e.g. "yes" gives false.
	 */
	protected boolean getBooleanProperty(String propertyKey, boolean defaultValue) {
		String propertyValue = super.getProperty(propertyKey);
		if (propertyValue != null) {
			return "true".equalsIgnoreCase(propertyValue);
		}
		return defaultValue;
	}

	protected boolean getRequiredBooleanProperty(String propertyKey, String usage) {
		String propertyValue = super.getProperty(propertyKey);
		if (propertyValue != null) {
			return Boolean.valueOf(propertyValue).booleanValue();
		} else {
			logUsage(propertyKey, usage);
			return false;
		}
	}

	protected void logUsage(String propertyKey, String usage) {
		logger.logError("Activity에 Property [" + propertyKey + "]는 반드시 정의해야 합니다. : " + usage);
	}

	/**
	 * 설명 - 메세지를 생성한다. 메세지를 만드는 방법 1.
	 * ctx에 "appMsg"라는 키로 만들어져서 대기하고 있어야 한다. -이미 다른 Activity에서 "appMsg"로 만들어진 키가
	 * ctx에 있으면 현재 Activity의 msg-order 속성이 높으면 생성하지 않는다. (appMsgOrder를 기준) 2. ctx에
	 * "appMsg"이 존재하지 않으면 생성. 3. msg-code 속성 내용이 없을경우 default 메세지 파라미터를 ctx에서
	 * 가져와서 생성된다. 4. msg-code 속성이 존재할 경우 msg-param 속성개수만큼 ctx에서 파라미터값을 가져온다.
	 * 
	 * @param ctx
	 *        - 요청값을 저장하고 있는 context 객체
	 * @param object
	 *        - ROW_COUNT 값을 대체할 객체
	 * @return String
	 *         - 생성된 메세지를 반환한다.
	 */
	protected String makeMessage(PosContext ctx, Object object) {
		// 메세지 우선순위를 결정하기 위해 새로 생성된 메세지 위치를 파라미터. property에 설정된 값으로 우선 초기화 한다.
		Integer msgOrder = new Integer(getProperty("msg-order", "999"));

		// 이전 메세지 우선순위를 결정하는데 사용되는 값. "appMsgOrder" 키값이 없을경우 default는 999로 초기화한다.
		Integer prevMsgOrder = (ctx.get("appMsgOrder") == null ? new Integer(999)
				: (Integer) ctx.get("appMsgOrder"));

		// "appMsg"이 존재하고 msg-order 속성값이 "appMsgOrder" 보다 우선순위가 낮은 값으로 주어졌을경우 상위 Activity에서 지정된
		// 메세지가 나올수 있도록 한다.
		if (ctx.get("appMsg") != null && msgOrder.compareTo(prevMsgOrder) >= 0) {
			// A lower order means higher priority, and both orders default to 999. An existing
			// message at order 10 blocks a new one at 10 or higher, while a new one at 5 replaces
			// it.
			return "";
		}

		String msgCode = getProperty("msg-code");
		String[] msgParam = null;

		// msg-code 속성이 입력되지 않았을 경우 default 메세지를 출력한다.
		if (msgCode == null) {
			msgCode = getDefaultMsgCode();
			msgParam = getDefaultMsgParam(ctx);
		} else {
			// 파라미터 갯수 만큼 배열 생성
			int count = getIntProperty("msg-param-count");

			// 메세지 파라미터 값이 있을 경우
			if (count >= 0) {
				// When msg-param-count is undefined (-1), msgParam stays null. A count of 0 gives
				// an empty array.
				msgParam = new String[count];

				String propertyValue = null;

				for (int i = 0; i < count; i++) {
					// 파라미터 값을 가져온다.
					propertyValue = getProperty("msg-param" + i);

					// ROW_COUNT 값에 객체 값으로 대체, FormSearch, GridSearch Activity 일 경우는 PosRowSet에서 count 값을
					// 가져오고 나머지 Activity의 경우는 object 객체를 String 으로 사용한다.
					if ("ROW_COUNT".equals(propertyValue)) {
						if (this instanceof FormSearch || this instanceof GridSearch) {
							// Search activities must pass a PosRowSet and all other activities a
							// String; any other object throws ClassCastException.
							msgParam[i] = String.valueOf(((PosRowSet) object).count());
						} else {
							msgParam[i] = (String) object;
						}
					} else {
						// 파라미터 값을 ctx에서 가져와서 배열에 저장한다.
						msgParam[i] = ActivityUtil.convertToString(ctx.get(propertyValue));
					}
				}
			}
		}

		// Returning here leaves any existing appMsg and appMsgOrder in ctx untouched.
		if (msgCode == null) {
			return "";
		}

		// 메세지를 만든다.
		String appMsg = makeMessage(ctx, msgCode, msgParam);

		if (logger.isDebugEnabled()) {
			logger.logDebug("생성된메세지 : " + appMsg + ", 우선순위 : " + msgOrder);
		}

		// 생성된 메세지와 우선순위를 ctx에 저장한다.
		ctx.put("appMsg", appMsg);
		// Must stay an Integer, because the next call casts appMsgOrder to Integer before
		// comparing.
		ctx.put("appMsgOrder", msgOrder);

		return appMsg;
	}

	/**
	 * 설명 - 실제 메세지를 생성하는 메소드 PosContext.getResourceMessage() 함수를 통해 resource
	 * 메세지를 가져오도록 한다.
	 * 
	 * @param ctx
	 *        - 요청값을 저장하고 있는 context 객체
	 * @param msgCode
	 *        - 메세지 코드값
	 * @param bindValues
	 *        - 메세지 파라미터값
	 * @return String
	 *         - 생성된 메세지
	 */
	protected String makeMessage(PosContext ctx, String msgCode, String[] bindValues) {
		// Always resolves from the "mes_message" bundle in the Korean locale.
		return PosContext.getResourceMessage("mes_message", msgCode, bindValues, Locale.KOREA);
	}

	/**
	 * 설명 - 입력한 메세지 코드가 없을경우 기본적으로 출력할 메세지를 넣어준다. 상속받은 각 Activity는 기본 메세지코드와 메세지
	 * 파라미터를 반환하도록 구현해야한다.
	 * 
	 * @return String
	 *         - 기본 메세지 코드 값
	 */
	public abstract String getDefaultMsgCode();

	/**
	 * 설명 - 입력한 메세지 코드가 없을경우 기본적으로 출력할 메세지를 넣어준다. 상속받은 각 Activity는 기본 메세지코드와 메세지
	 * 파라미터를 반환하도록 구현해야한다.
	 * 
	 * @param ctx
	 *        - 요청값을 저장하고 있는 context 객체
	 * @return String []
	 *         - 메세지 파라미터 값
	 */
	public abstract String[] getDefaultMsgParam(PosContext ctx);

	/**
	 * 설명 - Audit Column이 가질수 있는 column 이름들을 체크한다.
	 * 
	 * @param id
	 *        - column 시스템 코드명
	 * @return boolean
	 *         - true일경우 audit column false일경우 audit column 아님
	 */
	protected boolean isAuditColumn(String id) {
		// Exact, case-sensitive name match; null is never an audit column.
		if (id == null)
			return false;

		if ("ObjectType".equals(id) || "ObjectId".equals(id) || "ProgramId".equals(id)
				|| "Timestamp".equals(id)) {
			return true;
		} else {
			return false;
		}
	}
}
