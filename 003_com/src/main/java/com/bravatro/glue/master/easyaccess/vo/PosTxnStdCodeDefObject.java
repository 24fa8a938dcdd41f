package com.bravatro.glue.master.easyaccess.vo;

import com.zentalin.glue.dao.vo.PosRow;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Master Data Code Type Definition General Column value object
 * 
 *
 */
public class PosTxnStdCodeDefObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** CD_TP */
	private String cdTp;

	/** CD_TP_CHARACTER */
	private String cdTpCharacter;

	/** START_ACTIVE_DATE */
	private Timestamp startActiveDate;

	/** END_ACTIVE_DATE */
	private Timestamp endActiveDate;

	/** USE_TP */
	private String useTp;

	/** FK_CD_TP_ID */
	private BigDecimal fkCdTpId;

	/**
	 * default constructor
	 */
	public PosTxnStdCodeDefObject() {
		this.cdTp = null;
		this.cdTpCharacter = null;
		this.fkCdTpId = null;
	}

	/**
	 * constructor
	 *  
	 */
	public PosTxnStdCodeDefObject(PosRow row) {
		this.cdTp = (String) row.getAttribute("CD_TP");
		// The value goes through toString, so any Number or numeric string is accepted, and
		// BigDecimal keeps the exact digits. Other columns are cast directly and fail on a type
		// mismatch.
		this.fkCdTpId = new BigDecimal(row.getAttribute("FK_CD_TP_ID").toString());
		this.cdTpCharacter = (String)row.getAttribute("CD_TP_CHARACTER");
		this.startActiveDate = (Timestamp)row.getAttribute("START_ACTIVE_DATE");
		this.endActiveDate =(Timestamp)row.getAttribute("END_ACTIVE_DATE");
		this.useTp = (String)row.getAttribute("USE_TP");
	}

	/**
	 * Set value of {@link #cdTp}
	 * 
	 * @param newCdTp
	 *            The cdTp to set.
	 */
	public void setCdTp(String newCdTp) {
		cdTp = newCdTp;
	}

	/**
	 * Return value of {@link #cdTp}.
	 * 
	 * @return Returns the cdTp.
	 */
	public String getCdTp() {
		return cdTp;
	}

	/**
	 * Set value of {@link #cdTpCharacter}
	 * 
	 * @param newCdTpCharacter
	 *            The cdTpCharacter to set.
	 */
	public void setCdTpCharacter(String newCdTpCharacter) {
		cdTpCharacter = newCdTpCharacter;
	}

	/**
	 * Return value of {@link #cdTpCharacter}.
	 * 
	 * @return Returns the cdTpCharacter.
	 */
	public String getCdTpCharacter() {
		return cdTpCharacter;
	}

	/**
	 * Set value of {@link #startActiveDate}
	 *  
	 */
	public void setStartActiveDate(Timestamp newStartActiveDate) {
		startActiveDate = newStartActiveDate;
	}

	/**
	 * Return value of {@link #startActiveDate}.
	 * 
	 * @return Returns the startActiveDate.
	 */
	public Timestamp getStartActiveDate() {
		return startActiveDate;
	}

	/**
	 * Set value of {@link #endActiveDate}
	 * 
	 */
	public void setEndActiveDate(Timestamp newEndActiveDate) {
		endActiveDate = newEndActiveDate;
	}

	/**
	 * Return value of {@link #endActiveDate}.
	 * 
	 * @return Returns the endActiveDate.
	 */
	public Timestamp getEndActiveDate() {
		return endActiveDate;
	}

	/**
	 * Set value of {@link #useTp}
	 * 
	 * @param newUseTp
	 *            The useTp to set.
	 */
	public void setUseTp(String newUseTp) {
		useTp = newUseTp;
	}

	/**
	 * Return value of {@link #useTp}.
	 * 
	 * @return Returns the useTp.
	 */
	public String getUseTp() {
		return useTp;
	}

	/**
	 * Set value of {@link #fkCdTpId}
	 * 
	 * @param newFkCdTpId
	 *            The fkCdTpId to set.
	 */
	public void setFkCdTpId(BigDecimal newFkCdTpId) {
		fkCdTpId = newFkCdTpId;
	}

	/**
	 * Return value of {@link #fkCdTpId}.
	 * 
	 * @return Returns the fkCdTpId.
	 */
	public BigDecimal getFkCdTpId() {
		return fkCdTpId;
	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
