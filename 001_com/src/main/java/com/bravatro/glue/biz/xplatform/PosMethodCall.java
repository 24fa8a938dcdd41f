package com.bravatro.glue.biz.xplatform;

import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;
import com.tobesoft.xplatform.data.DataSet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java Method를 Reflection으로 호출하는 Activity
 * 
 * 사용 예제
 * <activity key="posMethodCall" class="com.bravatro.glue.biz.xplatform.PosMethodCall">
 * <property key="resultValue">PopupValues</property>
 * <property key="resultkey">result1</property>
 * 		<property key="resultkeyType">rowset</property>
 * 		<property key="method-name">getPopupValues(psearch1)</property>
 * 		<property key="bind-result">data1</property>
 * 		<property key="isAttach">true</property>
 * </activity>
 */
public class PosMethodCall extends XplatformActivity {

	/**
	 * bind-result로 넘어온 PosRowSet의 커서를 처음으로 되돌린다.
	 */
	@Override
	public String doPreActivity(PosContext ctx) {
		// Only a PosRowSet needs its cursor rewound; a DataSet is converted into a new PosRowSet
		// in doMainActivity.
		String bindResult = super.getProperty("bind-result");
		Object bindRowSet = ctx.get(bindResult);

		if (bindRowSet != null && bindRowSet instanceof PosRowSet) {
			((PosRowSet) bindRowSet).reset();
		}

		// runActivity discards this return value, so only doMainActivity's transition matters.
		return "";
	}

	/**
	 * 후처리 없음
	 */
	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}

	/**
	 * Method를 호출하고 그 결과를 resultkey로 ctx에 담는다.
	 * @param ctx - PosContext
	 * @return transitionId
	 */
	@Override
	@SuppressWarnings({ "deprecation", "unchecked" })
	public String doMainActivity(PosContext ctx) {
		/*
		 * Activity Property 내용
		 * resultValue : Method 호출 결과 값을 담을 Column 명
		 * resultKey : 결과를 Context에 담기 위한 Key 값
		 * method-name : 호출 할 Method 명
		 * bind-result : Method Parameter 값을 가져올 Object(DataSet 또는 PosRowSet)의 Context Key
		 * resultKeyType : rowset의 경우 PosRowSet, dataset인 경우 DataSet Object로 바꿈 
		 * isAttach : 넘어온 데이터의 Column들 위에 결과 Column을 붙히는 기능
		 * */
		//필수 입력 Property
		String resultValue = super.getRequiredProperty("resultValue",
				"Property [resultValue]는 필수 Property입니다.");
		
		String resultKey = super.getRequiredProperty("resultkey",
				"Property [resultkey]는 필수 Property입니다.");

		String methodName = super.getRequiredProperty("method-name",
				"Property [method-name]는 필수 Property입니다.");
		
		//선택 Property
		String bindResult = super.getProperty("bind-result");
		
		String resultKeyType = super
				.getProperty("resultkeyType", "rowset");

		boolean isAttach = super.getBooleanProperty("isAttach",
				Boolean.parseBoolean("false"));

		//Activity 변수 선언
		Object objBindResult = ctx.get(bindResult);

		PosRowSet bindRowSet = null;
		PosRow[] bindRow = null;
		PosRowSet rowSet = null;
		PosRow row = null;
		List rowList = new ArrayList();
		Map rowMap = null;
		
		//DataSet이 넘어온 경우 PosRowSet으로 변환하여 사용한다. 
		if (objBindResult instanceof DataSet)
			bindRowSet = XplatformConverter
					.convertDataSetToRowSet((DataSet) objBindResult);
		else if (objBindResult instanceof PosRowSet)
			bindRowSet = (PosRowSet) objBindResult;

		//bind 된 Row가 있는 경우 Row 수만큼 Loop를 돌면서 Method를 호출한다.
		if (bindRowSet != null) {
			// A bound but empty rowset yields zero output rows and no method call. With no
			// binding, the method is called once and one row is produced.
			bindRow = bindRowSet.getAllRow();
			int length = bindRow.length;
			
			//bind된 길이만큼 Loop
			for (int i = 0; i < length; i++) {
				rowMap = new HashMap();

				if (isAttach) {
					// With isAttach, the result is put into the bound row's own attribute map, so
					// the output row carries the bound columns plus the result column.
					rowMap = bindRow[i].getAttributes();
				}
				
				//Method Call하는 부분
				rowMap.put(resultValue, getResultByMethod(ctx, methodName,
						bindRow[i]));

				rowList.add(new PosRowImpl(rowMap));
			}
		} else {
			rowMap = new HashMap();
			rowMap.put(resultValue, getResultByMethod(ctx, methodName, null));
			rowList.add(new PosRowImpl(rowMap));
		}

		//결과 RowSet의 PosColumnDef를 셋팅한다. Attach인 경우 넘어온 Column들 뒤에 결과 Column을 붙인다.
		PosColumnDef[] def = null;
		if (bindRowSet != null && isAttach) {
			boolean isEqual = false;
			PosColumnDef[] bindDef = bindRowSet.getColumnDefs();
			List addColumn = new ArrayList();
			
			int size = bindDef.length;
			for (int i = 0; i < size; i++) {
				isEqual = false;
				// The name check ignores case. If a bound column already has the result name, no
				// extra column definition is added.
				if (bindDef[i].getName().toString().equalsIgnoreCase(resultValue)) {
					isEqual = true;
					break;
				}
			}

			if (!isEqual) {
				addColumn.add(resultValue);
			}

			// For example, 3 bound columns and a new result name give 4 definitions, the last
			// being VARCHAR(256).
			def = new PosColumnDef[bindDef.length + addColumn.size()];
			int size1 = bindDef.length + addColumn.size();

			for (int i = 0; i < size1; i++) {
				if (i < bindDef.length) {
					def[i] = bindDef[i];
				} else {
					def[i] = new PosColumnDef((String)addColumn.get(i - bindDef.length),
							Types.VARCHAR, 256);
				}
			}
		} else {
			// Without attach, the result rowset has only the result column, even when bound
			// columns exist.
			def = new PosColumnDef[1];
			def[0] = new PosColumnDef(resultValue, Types.VARCHAR, 256);
		}

		//Method 호출 결과 값들로 RowSet을 만들어 resultKeyType에 따라 ctx에 담는다.
		rowSet = new PosRowSetImpl(rowList);
		rowSet.setColumnDefs(def);
		// Rewinds the cursor so consumers start reading at the first row.
		rowSet.reset();
		
		// The comparison is case-sensitive. Any value other than "dataset" or "rowset" stores
		// nothing, yet the activity still returns "success".
		if (resultKeyType.equals("dataset"))
			ctx.put(resultKey, XplatformConverter.convertRowSetToDataSet(resultKey,
					rowSet));
		else if (resultKeyType.equals("rowset"))
			ctx.put(resultKey, rowSet);
 
		return "success";
	}

	/**
	 * Method Name 및 Parameter를 분석하여 Method를 호출해 주는 함수
	 * 
	 * @param ctx - PosContext
	 * @param param - 호출할 Method 명과 Parameter 명들 (예: getPopupValues(psearch1))
	 * @param bindRow - Parameter 값을 가져올 Row, 없으면 ctx에서 가져옴
	 * @return Object
	 */
	@SuppressWarnings( { "deprecation", "unchecked" })
	private Object getResultByMethod(PosContext ctx, String param, PosRow bindRow) {
		// Example: "pkg.Util.getX(a,b)" gives class "pkg.Util", method "getX" and parameters
		// "a,b". Without "(", the whole string is the method name and there are no parameters.
		int braceStartIndex = param.indexOf("(");
		int braceEndIndex = param.lastIndexOf(")");

		String fullMethodName = (braceStartIndex >= 0) ? param.substring(0,
				braceStartIndex) : param.substring(0);
		String methodParams = (braceStartIndex >= 0 && braceEndIndex >= 0) ? param
				.substring(braceStartIndex + 1, braceEndIndex)
				: null;

		String className = new String();
		String methodName = new String();
		int index = fullMethodName.lastIndexOf(".");
		// With no dot in the name, the class defaults to ActivityUtil.
		if (index > 0) {
			className = fullMethodName.substring(0, index);
			methodName = fullMethodName.substring(index + 1);
		} else {
			index = 0;
			className = "com.bravatro.glue.xplatform.util.ActivityUtil";
			methodName = fullMethodName.substring(index);
		}

		if (logger.isDebugEnabled()) {
			logger.logDebug("Full Method Name : " + fullMethodName
					+ " Class Name : " + className + " Method Name : "
					+ methodName + " Parameter(s) : " + methodParams);
		}

		String[] paramName = null;
		Class[] paramType = null;
		Object[] paramObject = null;
		
		//Parameter들이 존재하는 경우 Object들의 형을 파악하고 그 타입에 따라 method를 호출 할 때 그 형을 넘겨준다.
		//값이 null인 Parameter는 형을 null로 둔다.
		//bind명으로 bindRow(없으면 ctx)에서 값들을 가져와 method를 호출할 때 parameter로 넘긴다.
		if (methodParams != null && !"".equals(methodParams)) {
			// Names are split on "," and used exactly as written, so spaces become part of the
			// lookup key.
			paramName = methodParams.split(",");
			paramType = new Class[paramName.length];
			paramObject = new Object[paramName.length];

			Object obj = null;
			
			int length = paramName.length;
			for (int i = 0; i < length; i++) {
				obj = (bindRow == null) ? ctx.get(paramName[i]) : bindRow
						.getAttribute(paramName[i]);

				if (obj != null) {
					// The method's declared types must be exactly these: String, BigDecimal,
					// java.sql.Date, Timestamp or PosContext for those values, and Object for
					// anything else. A null value fits any parameter that is not primitive.
					if (obj instanceof String)
						paramType[i] = String.class;
					else if (obj instanceof BigDecimal)
						paramType[i] = BigDecimal.class;
					else if (obj instanceof Date)
						paramType[i] = Date.class;
					else if (obj instanceof Timestamp)
						paramType[i] = Timestamp.class;
					else if (obj instanceof PosContext)
						paramType[i] = PosContext.class;
					else
						paramType[i] = Object.class;
				} else {
					paramType[i] = null;
				}
				
				paramObject[i] = obj;
			}
		}

		Object returnObject = null;
		
		//클래스 명이 넘어오지 않을 경우 ActivityUtil에 있는 method라고 보고 
		//getInstance 함수로 만든 Instance에서 해당 method를 호출한다.
		try {
			// Creates a new instance for every call, once per bound row. A failed call fails the
			// activity.
			Object obj = getInstance(className);
			Method method = getMethod(obj.getClass(), methodName, paramType);
			returnObject = method.invoke(obj, paramObject);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PosException("Method [" + param + "] 호출 중 에러 발생", e);
		}

		return returnObject;
	}

	/**
	 * The public method of the name whose parameters have the given types, where a null type (a
	 * null value) stands for any type that is not primitive.
	 */
	private Method getMethod(Class<?> invokeClass, String methodName, Class[] paramType) throws NoSuchMethodException {
		Class[] types = (paramType == null) ? new Class[0] : paramType;
		for (Method method : invokeClass.getMethods()) {
			Class<?>[] declared = method.getParameterTypes();
			boolean matches = method.getName().equals(methodName) && declared.length == types.length;
			for (int i = 0; matches && i < types.length; i++) {
				matches = (types[i] == null) ? !declared[i].isPrimitive() : declared[i].equals(types[i]);
			}
			if (matches) {
				return method;
			}
		}
		throw new NoSuchMethodException(invokeClass.getName() + "." + methodName);
	}

	/**
	 * 클래스를 기본 생성자로 Instance화 시켜주는 Method
	 * 
	 * @param className
	 * @return Object, 실패하면 null
	 */
	private Object getInstance(String className) {
        Object object = null;
        // The thread context class loader is used so classes visible to the running application
        // can be loaded.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        
        try {
            Class invokeClass = loader.loadClass(className);
            // A null parameter array selects the public no-argument constructor.
            Class[] constructorParam = null;
            Constructor<?> constructor = invokeClass.getConstructor(constructorParam);
            object = constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return object;
	}
}
