package com.zaltevan.creditCardNfcReader.model;

import af.c;

import com.zaltevan.creditCardNfcReader.model.enums.CountryCodeEnum;
import com.zaltevan.creditCardNfcReader.model.enums.CurrencyEnum;
import com.zaltevan.creditCardNfcReader.model.enums.TransactionTypeEnum;
import com.zaltevan.creditCardNfcReader.parser.apdu.impl.AbstractByteBean;

import java.util.Date;

public class EmvTransactionRecord extends AbstractByteBean<EmvTransactionRecord>
{

	/**
	 * Changing this value breaks deserialization of instances serialized with the current one.
	 */
	private static final long serialVersionUID = -7050737312961921452L;

	/**
	 * Index values, not field order, set the sequence: 1 amount, 2 cryptogram, 3 country, 4
	 * currency, 5 date, 6 type, 7 time. Size 48 is tag 9f02's six EMV bytes times 8, twelve BCD
	 * digits.
	 */
	@c(index = 1,
			tag = "9f02",
			size = 48,
			format = "BCD_Format")
	private Float amount;

	@c(index = 4,
			tag = "5f2a",
			size = 16)
	private CurrencyEnum currency;

	/**
	 * Tags 9f27 and 9c are one byte each, so size is 8.
	 */
	@c(index = 2,
			tag = "9f27",
			readHexa = true,
			size = 8)
	private String cyptogramData;

	/**
	 * Tag 9a holds three bytes, six digits in yyMMdd order; size 24 is 3 times 8.
	 */
	@c(index = 5,
			tag = "9a",
			size = 24,
			dateStandard = 1,
			format = "yyMMdd")
	private Date date;

	@c(index = 3,
			tag = "9f1a",
			size = 16)
	private CountryCodeEnum terminalCountry;

	/**
	 * Tag 9f21 holds only hours, minutes and seconds; the calendar day comes from tag 9a.
	 */
	@c(index = 7,
			tag = "9f21",
			size = 24,
			dateStandard = 1,
			format = "HHmmss")
	private Date time;

	@c(index = 6,
			tag = "9c",
			readHexa = true,
			size = 8)
	private TransactionTypeEnum transactionType;

	/**
	 * Returns the amount.
	 * 
	 * @return Returns the amount
	 */
	public Float getAmount()
	{
		// Every field has no initializer, so each getter returns null until its setter runs.
		return amount;
	}

	/**
	 * Returns the currency.
	 * 
	 * @return Returns the currency
	 */
	public CurrencyEnum getCurrency()
	{
		return currency;
	}

	/**
	 * Returns the cyptogramData.
	 * 
	 * @return Returns the cyptogramData
	 */
	public String getCyptogramData()
	{
		return cyptogramData;
	}

	/**
	 * Returns the date.
	 * 
	 * @return Returns the date
	 */
	public Date getDate()
	{
		return date;
	}

	/**
	 * Returns the terminalCountry.
	 * 
	 * @return Returns the terminalCountry
	 */
	public CountryCodeEnum getTerminalCountry()
	{
		return terminalCountry;
	}

	/**
	 * Returns the time.
	 * 
	 * @return Returns the time
	 */
	public Date getTime()
	{
		return time;
	}

	/**
	 * Returns the transactionType.
	 * 
	 * @return Returns the transactionType
	 */
	public TransactionTypeEnum getTransactionType()
	{
		return transactionType;
	}

	/**
	 * Sets the amount.
	 * 
	 * @param amount
	 *            the amount
	 */
	public void setAmount(Float amount)
	{
		this.amount = amount;
	}

	/**
	 * Sets the currency.
	 * 
	 * @param currency
	 *            the currency
	 */
	public void setCurrency(CurrencyEnum currency)
	{
		this.currency = currency;
	}

	/**
	 * Sets the cyptogramData.
	 * 
	 * @param cyptogramData
	 *            the cyptogramData
	 */
	public void setCyptogramData(String cyptogramData)
	{
		this.cyptogramData = cyptogramData;
	}

	/**
	 * Sets the date.
	 * 
	 * @param date
	 *            the date
	 */
	public void setDate(Date date)
	{
		this.date = date;
	}

	/**
	 * Sets the terminalCountry.
	 * 
	 * @param terminalCountry
	 *            the terminalCountry
	 */
	public void setTerminalCountry(CountryCodeEnum terminalCountry)
	{
		this.terminalCountry = terminalCountry;
	}

	/**
	 * Sets the time.
	 * 
	 * @param time
	 *            the time
	 */
	public void setTime(Date time)
	{
		this.time = time;
	}

	/**
	 * Sets the transactionType.
	 * 
	 * @param transactionType
	 *            the transactionType
	 */
	public void setTransactionType(TransactionTypeEnum transactionType)
	{
		this.transactionType = transactionType;
	}

}
