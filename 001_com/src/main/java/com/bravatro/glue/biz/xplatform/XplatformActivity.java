package com.bravatro.glue.biz.xplatform;

import com.bravatro.glue.xplatform.constant.XplatformConstantsIF;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosQueryStringHelper;
import com.zentalin.glue.dao.manager.PosQueryDefinition;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.tobesoft.xplatform.data.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Xplatform Activity의 상위 클래스. doPreActivity, doMainActivity, doPostActivity를 차례로 호출한다.
 */
public abstract class XplatformActivity extends PosActivity implements
		XplatformConstantsIF {
	/**
	 * The order is fixed: pre, main, post. Only main's transition is returned; the pre and post
	 * return values are dropped.
	 */
	public String runActivity(PosContext ctx) {
		doPreActivity(ctx);
		String transition = doMainActivity(ctx);
		doPostActivity(ctx);
		return transition;
	}
	
	public abstract String doPreActivity(PosContext inCtx);

	public abstract String doMainActivity(PosContext inCtx);
	
	public abstract String doPostActivity(PosContext inCtx);

	/**
	 * <pre>
	 * queryId로 정의된 Query의 Named Parameter 목록을 돌려준다.
	 * </pre>
	 * 
	 * @param inCtx
	 *            PosContext
	 * @param dao
	 *            PosGenericDao
	 * @param queryId
	 *            String
	 * @return List
	 */
	protected List getBindingNames(PosContext inCtx, PosGenericDao dao,
			String queryId) {
		PosQueryDefinition def = dao.getQueryManager().getQueryDefinition(
				queryId);

		// An unknown queryId is logged as fatal and stops the activity with PosException.
		if (def == null) {
			String message = new StringBuffer("[").append(queryId).append(
					"]로 정의된 Query를 찾을 수 없습니다.").toString();
			logger.logFatal(message);
			throw new PosException(message);
		}

		// A named query whose parameter list has not been parsed yet is rebuilt from its statement
		// first. A query that is not named always throws.
		if (def.isIncludedNamedParameter()) {
			if (def.getNamedParameter() == null) {
				def = PosQueryStringHelper.createQueryDefinition(def, def
						.getQueryStatement(true));
			}

			return def.getNamedParameter();
		} else {
			throw new PosException("Check Query Definition. [isNamed=\"true\"]");
		}
	}

	/**
	 * <pre>
	 * Property 값을 돌려주고, 없으면 inDefaultValue를 돌려준다.
	 * </pre>
	 * 
	 * @param inPropertyName
	 *            String
	 * @param inDefaultValue
	 *            String
	 * @return String Property 값
	 */
	protected String getProperty(String inPropertyName, String inDefaultValue) {
		// Only an absent property falls back to the default; an empty string is returned as is.
		String propertyValue = super.getProperty(inPropertyName);
		if (propertyValue != null)
			return propertyValue;
		else
			return inDefaultValue;
	}

	/**
	 * <pre>
	 * 필수 Property 값을 돌려준다. 없으면 Error Log를 남기고 null을 돌려준다.
	 * </pre>
	 * 
	 * @param inPropertyName
	 *            String
	 * @param inUsage
	 *            String
	 * @return String Property 값
	 */
	protected String getRequiredProperty(String inPropertyName, String inUsage) {
		// A missing required property is only logged. Callers receive null and must handle it
		// themselves.
		String propertyValue = super.getProperty(inPropertyName);
		if (propertyValue == null)
			logUsage(inPropertyName, inUsage);

		return propertyValue;
	}

	/**
	 * <pre>
	 * Property 값을 int로 돌려준다. 없으면 -1을 돌려준다.
	 * </pre>
	 * 
	 * @param inPropertyName
	 *            String
	 * @return int Property 값
	 */
	protected int getIntProperty(String inPropertyName) {
		String propertyValue = super.getProperty(inPropertyName);
		// A non-numeric value throws NumberFormatException. A value of "-1" cannot be told apart
		// from an absent property.
		if (propertyValue != null)
			return Integer.parseInt(propertyValue);
		else
			return -1;
	}

	/**
	 * <pre>
	 * 필수 Property 값을 int로 돌려준다. 없으면 Error Log를 남기고 -1을 돌려준다.
	 * </pre>
	 * 
	 * @param inPropertyName
	 *            String
	 * @param inUsage
	 *            String
	 * @return int Property 값
	 */
	protected int getRequiredIntProperty(String inPropertyName, String inUsage) {
		String propertyValue = super.getProperty(inPropertyName);
		if (propertyValue != null)
			return Integer.parseInt(propertyValue);
		else
			logUsage(inPropertyName, inUsage);

		return -1;	
	}
	
	/**
	 * <pre>
	 * Property 값을 boolean으로 돌려준다. 없으면 false를 돌려준다.
	 * </pre>
	 * 
	 * @param inPropertyName
	 *            String
	 * @return boolean Property 값
	 */
	protected boolean getBooleanProperty(String inPropertyName) {
		return getBooleanProperty(inPropertyName, false);
	}

	/**
	 * <pre>
	 * Property 값을 boolean으로 돌려준다. 없으면 inDefaultVal을 돌려준다.
	 * </pre>
	 * 
	 * @param PROPERTY_NAME
	 *            String
	 * @param inDefaultVal
	 *            boolean
	 * @return boolean Property 값
	 */
	protected boolean getBooleanProperty(String PROPERTY_NAME,
			boolean inDefaultVal) {
		String propertyValue = super.getProperty(PROPERTY_NAME);
		// Only "true", in any case, gives true; any other present value gives false, even when the
		// default is true.
		if (propertyValue != null)
			return "true".equalsIgnoreCase(propertyValue);
		else
			return inDefaultVal;
	}

	/**
	 * <pre>
	 * 필수 Property 값을 boolean으로 돌려준다. 없으면 Error Log를 남기고 false를 돌려준다.
	 * </pre>
	 * 
	 * @param PROPERTY_NAME
	 *            String
	 * @param inUsage
	 *            String
	 * @return boolean Property 값
	 */
	protected boolean getRequiredBooleanProperty(String PROPERTY_NAME,
			String inUsage) {
		String propertyValue = super.getProperty(PROPERTY_NAME);
		if (propertyValue != null)
			return Boolean.parseBoolean(propertyValue);
		else
			logUsage(PROPERTY_NAME, inUsage);
		return false;
	}

	/**
	 * <pre>
	 * 정의되지 않은 필수 Property에 대한 Error Log를 남긴다.
	 * </pre>
	 * 
	 * @param inPropertyName
	 *            String
	 * @param inUsage
	 *            String
	 */
	protected void logUsage(String inPropertyName, String inUsage) {
		StringBuffer logText = new StringBuffer("Activity에 Property [");
		logText.append(inPropertyName).append(
				"]는 반드시 정의해야 합니다. :");
		logger.logError(logText.append(inUsage).toString());

	}

	/**
	 * <pre>
	 *  Column ID가 Audit Column인지 확인한다.
	 * </pre>
	 * 
	 * @param columnId
	 *            String
	 */
	protected boolean isAuditColumn(String columnId) {
		// Matching is exact and case-sensitive against the four audit names.
		if (columnId == null) {
			return false;
		} else if ("ObjectType".equals(columnId) || "ObjectId".equals(columnId)
				|| "ProgramId".equals(columnId) || "Timestamp".equals(columnId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <pre>
	 *  Column ID가 언어 코드인지 확인한다.
	 * </pre>
	 * 
	 * @param columnId
	 *            String
	 */
	protected boolean isLanguageCode(String columnId) {
		if (columnId == null) {
			return false;
		} else if ("LanguageCode".equals(columnId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Named Parameter 목록의 값을 ctx(언어 코드는 Session)에서 가져와 PosParameter를 만든다.
	 * 
	 * @param ctx
	 * @param namedList
	 * @return PosParameter
	 */
	protected PosParameter makePosParameter(PosContext ctx, List namedList) {
		String namedParam = new String();
		PosParameter param = new PosParameter();
		Object bindParam = null;

		int listSize = namedList.size();
		for (int i = 0; i < listSize; i++) {
			namedParam = (String) namedList.get(i);

			// LanguageCode is always read from session user data, never from ctx.
			if (isLanguageCode(namedParam)) {
				bindParam = ctx.getSessionUserData(namedParam);
			} else {
				bindParam = ctx.get(namedParam);
			}

			if (logger.isDebugEnabled())
				logger.logDebug(namedParam + " : " + bindParam);

			param.setNamedParamter(namedParam, bindParam);
		}

		return param;
	}

	/**
	 * <pre>
	 * bindObject(DataSet 또는 PosRowSet)의 각 Row마다 PosParameter를 만들어 List로 돌려준다.
	 * Column에 없는 Parameter는 ctx에서, 언어 코드는 Session에서 값을 가져온다.
	 * </pre>
	 * 
	 * @param ctx
	 * @param namedList
	 * @param bindObject
	 * @return List
	 */
	protected List makePosParameter(PosContext ctx, List namedList,
			Object bindObject) {
		String namedParam = new String();
		List paramList = new ArrayList();
		PosParameter param = new PosParameter();
		PosRowSet bindRowSet = null;

		if (bindObject instanceof DataSet) {
			bindRowSet = XplatformConverter
					.convertDataSetToRowSet((DataSet) bindObject);
		} else if (bindObject instanceof PosRowSet) {
			bindRowSet = (PosRowSet) bindObject;
		}

		// bindObject must be a DataSet or a PosRowSet; otherwise bindRowSet is still null here.
		PosColumnDef[] def = bindRowSet.getColumnDefs();
		PosRow[] bindRow = bindRowSet.getAllRow();

		boolean isColumn = false;
		Object bindParam = null;
		boolean isAudit = getBooleanProperty("isAudit");

		int rowCnt = bindRow.length;
		for (int i = 0; i < rowCnt; i++) {
			// A new PosParameter for each row keeps values from the previous row from carrying
			// over.
			param = new PosParameter();

			int listSize = namedList.size();
			for (int j = 0; j < listSize; j++) {
				namedParam = (String) namedList.get(j);

				isColumn = false;

				int length = def.length;
				for (int k = 0; k < length; k++) {
					// The column name must match the parameter name exactly, case included.
					if (namedParam.equals(def[k].getName())) {
						isColumn = true;
						break;
					}
				}

				// Precedence is: audit column (only when isAudit is set), then language code, then
				// row column, then ctx. For example, with isAudit set, a ProgramId column in the
				// row is ignored and the ctx value is used.
				if (isAudit && isAuditColumn(namedParam)) {
					bindParam = ctx.get(namedParam);
				} else if (isLanguageCode(namedParam)) {
					bindParam = ctx.getSessionUserData(namedParam);
				} else if (isColumn) {
					bindParam = bindRow[i].getAttribute(namedParam);
				} else {
					bindParam = ctx.get(namedParam);
				}

				if (logger.isDebugEnabled())
					logger.logDebug("Row Index : " + i + " [" + namedParam
							+ " : " + bindParam + "]");

				param.setNamedParamter(namedParam, bindParam);
			}
			// Produces one PosParameter per row in row order; an empty rowset gives an empty list.
			paramList.add(param);
		}
		return paramList;
	}

	/**
	 * <pre>
	 * bindObject(DataSet 또는 PosRowSet)의 index 번째 Row로 PosParameter를 만든다.
	 * Column에 없는 Parameter는 ctx에서, 언어 코드는 Session에서 값을 가져온다.
	 * </pre>
	 * 
	 * @param ctx
	 * @param namedList
	 * @param bindObject
	 * @param index
	 * @return PosParameter
	 */
	protected PosParameter makePosParameter(PosContext ctx, List namedList,
			Object bindObject, int index) {
		String namedParam = new String();
		PosParameter param = new PosParameter();
		PosRowSet bindRowSet = null;

		if (bindObject instanceof DataSet) {
			bindRowSet = XplatformConverter
					.convertDataSetToRowSet((DataSet) bindObject);
		} else if (bindObject instanceof PosRowSet) {
			bindRowSet = (PosRowSet) bindObject;
		}

		PosColumnDef[] def = bindRowSet.getColumnDefs();
		PosRow[] bindRow = bindRowSet.getAllRow();

		boolean isColumn = false;
		Object bindParam = null;
		boolean isAudit = getBooleanProperty("isAudit");

		int listSize = namedList.size();
		for (int i = 0; i < listSize; i++) {
			namedParam = (String) namedList.get(i);

			isColumn = false;

			int length = def.length;
			for (int j = 0; j < length; j++) {
				if (namedParam.equals(def[j].getName())) {
					isColumn = true;
					break;
				}
			}

			if (isAudit && isAuditColumn(namedParam)) {
				bindParam = ctx.get(namedParam);
			} else if (isLanguageCode(namedParam)) {
				bindParam = ctx.getSessionUserData(namedParam);
			} else if (isColumn) {
				// index must lie between 0 and the row count minus 1.
				bindParam = bindRow[index].getAttribute(namedParam);
			} else {
				bindParam = ctx.get(namedParam);
			}

			if (logger.isDebugEnabled())
				logger.logDebug(namedParam + " : " + bindParam);

			param.setNamedParamter(namedParam, bindParam);
		}

		return param;
	}
}
