package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One offering entry whose error messages point to features.xml. Prices and the discount date are
 * kept as raw strings and converted only when asked for, so a malformed value shows up in a
 * conversion getter, not when it is set.
 */
public class FeatureOfferingDataObject implements Serializable {

	private static final long serialVersionUID = 4300512726420288269L;
	/**
	 * -1 means the id or position was never set. The string setters throw on bad input and leave
	 * the old value in place.
	 */
	private int id = -1;
	private int menuposition = -1;
	private String menudisplayname = "";
	private String hreflinkto="";
	private String menudisplaynameresourceboundle = "";
	private String menudisplaynamedescription="";
	private String menudisplaynamedescriptionresourceboundle="";
	private String featureprice=""; // 44.95 // String since the value may contain a decimal comma
		
	private String discountprice=""; // String since the value may contain a decimal comma
	/**
	 * Read by obtainCreatedtimestamp, which accepts yyyy-MM-dd, dd/MM/yyyy or dd.MM.yyyy, each
	 * with an optional time.
	 */
	private String discountpricevaliduntildate="";
	
	private String typeofmenuentry="";
	
	private String versionneeded="";
	
	private String authKey="";
	private String authPass="";
	private String authToken="";
	private String belongstomenu="";
	
	
	@Override
	public String toString() {
		// Tab separated: display name, raw price string, link.
		String retVal = getMenudisplayname()+"\t"+getFeatureprice()+"\t"+getHreflinkto();
		
		return retVal; 
	}
	
	public FeatureOfferingDataObject() {
		
	}
		
	/**
	 * @param id
	 * @param menuposition
	 * @param menudisplayname
	 * @param hreflinkto
	 * @param menudisplaynameresourceboundle
	 * @param menudisplaynamedescription
	 * @param menudisplaynamedescriptionresourceboundle
	 * @param featureprice
	 * @param discountprice
	 * @param discountpricevaliduntildate
	 * @param typeofmenuentry
	 * @param versionneeded
	 * @param authKey
	 * @param authPass
	 * @param authToken
	 * @param belongstomenu
	 */
	public FeatureOfferingDataObject(int id, int menuposition,
			String menudisplayname, String hreflinkto,
			String menudisplaynameresourceboundle,
			String menudisplaynamedescription,
			String menudisplaynamedescriptionresourceboundle,
			String featureprice,
			String discountprice,
			String discountpricevaliduntildate,
			
			String typeofmenuentry,
			String versionneeded,
			String authKey,
			String authPass,
			String authToken,
			String belongstomenu) {
		// Full form. This is the only constructor that sets authKey, authPass and authToken.
		this.id = id;
		this.menuposition = menuposition;
		this.menudisplayname = menudisplayname;
		this.hreflinkto = hreflinkto;
		this.menudisplaynameresourceboundle = menudisplaynameresourceboundle;
		this.menudisplaynamedescription = menudisplaynamedescription;
		this.menudisplaynamedescriptionresourceboundle = menudisplaynamedescriptionresourceboundle;
		this.featureprice = featureprice;
		this.discountprice = discountprice;
		this.discountpricevaliduntildate = discountpricevaliduntildate;
		
		this.typeofmenuentry = typeofmenuentry;
		this.versionneeded = versionneeded;
		this.authKey = authKey;
		this.authPass = authPass;
		this.authToken = authToken;
		this.belongstomenu = belongstomenu;
	}

	

	/**
	 * @param id
	 * @param menuposition
	 * @param menudisplayname
	 * @param hreflinkto
	 * @param menudisplaynameresourceboundle
	 * @param menudisplaynamedescription
	 * @param menudisplaynamedescriptionresourceboundle
	 * @param featureprice
	 * @param discountprice
	 * @param discountpricevaliduntildate
	 * @param typeofmenuentry
	 * @param versionneeded
	 * @param belongstomenu
	 */
	public FeatureOfferingDataObject(int id, int menuposition,
			String menudisplayname, String hreflinkto,
			String menudisplaynameresourceboundle,
			String menudisplaynamedescription,
			String menudisplaynamedescriptionresourceboundle,
			String featureprice,
			String discountprice,
			String discountpricevaliduntildate,
			String typeofmenuentry,
			String versionneeded,
			String belongstomenu) {
		// Same as the full form, but authKey, authPass and authToken keep their empty defaults.
		this.id = id;
		this.menuposition = menuposition;
		this.menudisplayname = menudisplayname;
		this.hreflinkto = hreflinkto;
		this.menudisplaynameresourceboundle = menudisplaynameresourceboundle;
		this.menudisplaynamedescription = menudisplaynamedescription;
		this.menudisplaynamedescriptionresourceboundle = menudisplaynamedescriptionresourceboundle;
		this.featureprice = featureprice;
		this.discountprice = discountprice;
		this.discountpricevaliduntildate = discountpricevaliduntildate;
		
		this.typeofmenuentry = typeofmenuentry;
		this.versionneeded = versionneeded;
		
		this.belongstomenu = belongstomenu;
	}

	

	
	/**
	 * @param id
	 * @param menuposition
	 * @param menudisplayname
	 * @param hreflinkto
	 * @param menudisplaynamedescription
	 * @param featureprice
	 * @param discountprice
	 * @param discountpricevaliduntildate
	 * @param typeofmenuentry
	 * @param versionneeded
	 * @param belongstomenu
	 */
	public FeatureOfferingDataObject(int id, int menuposition,
			String menudisplayname, String hreflinkto,
			String menudisplaynamedescription,
			String featureprice,
			String discountprice,
			String discountpricevaliduntildate,
			String typeofmenuentry,
			String versionneeded,
			String belongstomenu) {
		// Shortest form. The auth fields and both resource bundle names keep their empty defaults.
		this.id = id;
		this.menuposition = menuposition;
		this.menudisplayname = menudisplayname;
		this.hreflinkto = hreflinkto;
		this.menudisplaynamedescription = menudisplaynamedescription;
		this.featureprice = featureprice;
		this.discountprice = discountprice;
		this.discountpricevaliduntildate = discountpricevaliduntildate;
		
		this.typeofmenuentry = typeofmenuentry;
		this.versionneeded = versionneeded;
		
		this.belongstomenu = belongstomenu;
	}

	
	
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}



	/**
	 * Accepts a plain integer string such as "12". Null, surrounding spaces or a non-integer raise
	 * a RuntimeException wrapping the NumberFormatException, and id keeps its old value.
	 */
	public void setId(String id) {
		try {
			int intval = new Integer(id).intValue();
			this.id = intval;
		}
		catch (NumberFormatException ex) {
			throw new RuntimeException("ERROR: CAN NOT CONVERT THE ID OF MENU ["+id+"] TO AN nuMBER ", ex);
		}
	}

	public int getMenuposition() {
		return menuposition;
	}



	/**
	 * @param menuposition the menuposition to set
	 */
	public void setMenuposition(int menuposition) {
		this.menuposition = menuposition;
	}



	/**
	 * Same parsing rules as setId(String).
	 */
	public void setMenuposition(String menuposition) {
		try {
			int intval = new Integer(menuposition).intValue();
			this.menuposition = intval;
		}
		catch (NumberFormatException ex) {
			throw new RuntimeException("ERROR: CAN NOT CONVERT THE POSITION OF MENU ["+id+"] TO AN nuMBER ", ex);
		}
	}



	public String getMenudisplayname() {
		return menudisplayname;
	}



	/**
	 * @param menudisplayname the menudisplayname to set
	 */
	public void setMenudisplayname(String menudisplayname) {
		this.menudisplayname = menudisplayname;
	}



	public String getHreflinkto() {
		return hreflinkto;
	}



	/**
	 * @param hreflinkto the hreflinkto to set
	 */
	public void setHreflinkto(String hreflinkto) {
		this.hreflinkto = hreflinkto;
	}



	public String getMenudisplaynameresourceboundle() {
		return menudisplaynameresourceboundle;
	}



	/**
	 * @param menudisplaynameresourceboundle the menudisplaynameresourceboundle to set
	 */
	public void setMenudisplaynameresourceboundle(
			String menudisplaynameresourceboundle) {
		this.menudisplaynameresourceboundle = menudisplaynameresourceboundle;
	}



	public String getMenudisplaynamedescription() {
		return menudisplaynamedescription;
	}



	/**
	 * @param menudisplaynamedescription the menudisplaynamedescription to set
	 */
	public void setMenudisplaynamedescription(String menudisplaynamedescription) {
		this.menudisplaynamedescription = menudisplaynamedescription;
	}



	public String getMenudisplaynamedescriptionresourceboundle() {
		return menudisplaynamedescriptionresourceboundle;
	}



	/**
	 * @param menudisplaynamedescriptionresourceboundle the menudisplaynamedescriptionresourceboundle to set
	 */
	public void setMenudisplaynamedescriptionresourceboundle(
			String menudisplaynamedescriptionresourceboundle) {
		this.menudisplaynamedescriptionresourceboundle = menudisplaynamedescriptionresourceboundle;
	}



	public String getTypeofmenuentry() {
		return typeofmenuentry;
	}



	/**
	 * @param typeofmenuentry the typeofmenuentry to set
	 */
	public void setTypeofmenuentry(String typeofmenuentry) {
		this.typeofmenuentry = typeofmenuentry;
	}



	public String getVersionneeded() {
		return versionneeded;
	}



	/**
	 * @param versionneeded the versionneeded to set
	 */
	public void setVersionneeded(String versionneeded) {
		this.versionneeded = versionneeded;
	}



	public String getAuthKey() {
		return authKey;
	}



	/**
	 * @param authKey the authKey to set
	 */
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}



	public String getAuthPass() {
		return authPass;
	}



	/**
	 * @param authPass the authPass to set
	 */
	public void setAuthPass(String authPass) {
		this.authPass = authPass;
	}



	public String getAuthToken() {
		return authToken;
	}



	/**
	 * @param authToken the authToken to set
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}



	public String getBelongstomenu() {
		return belongstomenu;
	}



	/**
	 * @param belongstomenu the belongstomenu to set
	 */
	public void setBelongstomenu(String belongstomenu) {
		this.belongstomenu = belongstomenu;
	}



	public String getFeatureprice() {
		return featureprice;
	}



	public void setFeatureprice(String featureprice) {
		this.featureprice = featureprice;
	}



	public String getDiscountprice() {
		return discountprice;
	}



	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}



	public String getDiscountpricevaliduntildate() {
		return discountpricevaliduntildate;
	}



	public void setDiscountpricevaliduntildate(String discountpricevaliduntildate) {
		this.discountpricevaliduntildate = discountpricevaliduntildate;
	}

	
	/**
	 * A null or empty date throws, so every offering needs a date even when it has no discount.
	 */
	public Timestamp getDiscountpricevaliduntildateAsDate() {
		Timestamp retVal = null;
		if ((getDiscountpricevaliduntildate() != null) && (!getDiscountpricevaliduntildate().isEmpty())) {
			
			// e.g. "2012-06-11 14:44:04.192488" (a Timestamp string)
			retVal = obtainCreatedtimestamp(getDiscountpricevaliduntildate());
			
		}
		else {
			throw new RuntimeException("ERROR: FeatureOffering OBJ contains Null or is empty - check file features.xml");
		}
		
		return retVal;
	}
	
	
	/**
	 * if discountpricevaliduntildate Date value has not yet expired (now is less compared to date value of discountpricevaliduntildate)
	 * then true else false    
	 * @return
	 */
	public boolean isDiscountDateValidNow() {
		// The comparison is strict, so at the exact expiry instant this reports false. Throws when
		// no date is set.
		boolean retval = false;
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Timestamp discountValiduntil = getDiscountpricevaliduntildateAsDate();
		if (now.before(discountValiduntil)) {
			retval = true;
		}
		
		return retval;
	}
	
	
	
	
	public int getIsDiscountDateValidNow() {
		// Integer form of isDiscountDateValidNow: 1 while the discount holds, 0 after it. The -1
		// start value is always overwritten.
		int retval = -1;
		if (isDiscountDateValidNow()) {
			retval = 1;
		}
		else {
			retval = 0;
		}
				
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		System.out.println("RETVAL == "+retval);
		
		return retval;
	}
	
	
	
	/**
	 * Converts (String) this.featureprice to (BigDecimal) and returns 
	 * 1. 44.95 or 2. 44,95 or 3. 4.495,00 or 4. 4,495.00  - 1. and 2. will return 44.95
	 * 3. and 4. will throw a RuntimeException
	 * 
	 * @return (BigDecimal)
	 */
	public BigDecimal getFeaturepriceAsBigDecimal() {
		// The scale follows the text: "44,95" gives 44.95 with scale 2, and "45" gives 45 with
		// scale 0.
		BigDecimal retval = null;
		String fp = this.getFeatureprice();
		if ((fp != null) && (!fp.isEmpty())) {
			try {
				String number = fp;
				number = number.replace(",", "."); // replace comma 44,95 with point if string contains a comma --> 44.95
				
				retval = new BigDecimal(number);
			}
			catch (NumberFormatException ex) {
				throw new RuntimeException("ERROR: THE Featureprice ["+this.getFeatureprice()+"] FOR FEATURE WITH ID ["+getId()+"] CAN NOt BE CONVERTED INTO AN NUMBER - CHECK THE FILE features.xml ");
			}
			
			
		}
		else {
			throw new RuntimeException("ERROR: THE FEATURE PRICE CAN NOT BE NULL OR EMPTY");			
		}
		
		return retval;
	}
	
	
	/**
	 * Converts (String) this.discountprice to (BigDecimal) and returns
	 * @return
	 */
	public BigDecimal getDiscountpriceAsBigDecimal() {
		// Same conversion rules as getFeaturepriceAsBigDecimal. Null or empty throws here; it is
		// not read as "no discount".
		BigDecimal retval = null;
		String fp = this.getDiscountprice();
		
		if ((fp != null) && (!fp.isEmpty())) {
			try {
				
				String number = fp;
				number = number.replace(",", "."); // replace comma 44,95 with point if string contains a comma --> 44.95
				
				retval = new BigDecimal(number);
			}
			catch (NumberFormatException ex) {
				throw new RuntimeException("ERROR: THE DiscountPrice ["+this.getDiscountprice()+"] FOR FEATURE WITH ID ["+getId()+"] CAN NOt BE CONVERTED INTO AN NUMBER - CHECK THE FILE features.xml ");
			}
			
		}
		else {
			throw new RuntimeException("ERROR: THE DISCOUNT PRICE CAN NOT BE NULL OR EMPTY");
		}
		
		return retval;
	}
	
	
	/**
	 * discountpricevaliduntildate e.g. "2012-01-30 23:59:59.999"
	 * 
	 * Creates and returns a valid endprice (BigDecimal)
	 * If discountpricevaliduntildate is not in the past
	 * Action needed: discountprice will be subtracted from featureprice (sum=featureprice - discountprice)  
	 * If discountpricevaliduntildate is in the past (now is greater than discountpricevaliduntildate)
	 * Action needed: discountprice is ignored (no discount needed)
	 * 
	 * THROWS A RUNTIMEXCEPTION if sum is lower than '0' since no discount can be higher than the feature price 
	 * @return
	 */
	public BigDecimal getEndPriceAsBigDecimal() {
		// Worked example with an unexpired date: featureprice "44,95" and discountprice "10,00"
		// give 34.95. Once the date has passed the result is 44.95 and the discount string is not
		// read at all.
		BigDecimal endPrice = new BigDecimal("0.00"); 

		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Runs first, so a missing date throws before any price is looked at.
		Timestamp discountValiduntil = getDiscountpricevaliduntildateAsDate();
		
		
		// At the exact expiry instant before() is false, so the discount still applies here.
		if (discountValiduntil.before(now)) { // discount expired - discount price is ignored
			try {
			String number = this.getFeatureprice();
			number = number.replace(",", "."); // replace comma 44,95 with point if string contains a comma --> 44.95
			
			endPrice = new BigDecimal(number);
			
			}
			catch (NumberFormatException ex) {
				throw new RuntimeException("ERROR: THE Featureprice ["+this.getFeatureprice()+"] FOR FEATURE WITH ID ["+getId()+"] CAN NOt BE CONVERTED INTO AN NUMBER - CHECK THE FILE features.xml ");
			}
		}
		else { // discount exists and can be subtracted from featureprice
			try {
				String number = this.getFeatureprice();
				number = number.replace(",", "."); // replace comma 44,95 with point if string contains a comma --> 44.95
				
				endPrice = new BigDecimal(number);
				
			}
			catch (NumberFormatException ex) {
				throw new RuntimeException("ERROR: THE Featureprice ["+this.getFeatureprice()+"] FOR FEATURE WITH ID ["+getId()+"] CAN NOt BE CONVERTED INTO AN NUMBER - CHECK THE FILE features.xml ");
			}
			
			try {
				String discount = this.getDiscountprice();
				discount = discount.replace(",", "."); // replace comma 44,95 with point if string contains a comma --> 44.95
				endPrice = endPrice.subtract(new BigDecimal(discount));
			}
			catch (NumberFormatException ex) {
				throw new RuntimeException("ERROR: THE Discountprice ["+this.getDiscountprice()+"] FOR FEATURE WITH ID ["+getId()+"] CAN NOt BE CONVERTED INTO AN NUMBER - CHECK THE FILE features.xml ");
			}
				
		}
		
		
		// compareTo ignores scale, so 0.00 equals 0.0. A discount equal to the price (end price
		// zero) is allowed; only a negative result throws.
		if (endPrice.compareTo(new BigDecimal("0.0")) == -1 ) {
			throw new RuntimeException("ERROR: THE EndPrice ["+endPrice+"] CAN NOT BE LOWER THAN 0 - CHECK DICOUNT PRICE ["+this.getDiscountprice()+"] FOR FEATURE WITH ID ["+getId()+"] - CHECK THE FILE features.xml ");
		}
		
		
		return endPrice;
	}
	
	/**
	 * Rewrites the accepted date forms into Timestamp.valueOf syntax. Input that matches none of
	 * the three forms below returns the current time instead of throwing.
	 */
	private Timestamp obtainCreatedtimestamp(String createdtimestamp) {
		Timestamp retVal = new Timestamp(System.currentTimeMillis());
		// A bare date is padded to the last millisecond of that day, so the discount lasts through
		// it. Padding runs before the format checks, so "30/01/2012" and "30.01.2012" get a time
		// part too.
		if (createdtimestamp.length() == 10) { // 2012-12-30 is possible
			createdtimestamp = createdtimestamp+" 23:59:59.999";			
		}
		else if (createdtimestamp.length() == 16) { // 2012-01-30 23:59 but not ...:00 is possible
			// For example, "30/01/2012 14:05" becomes "30/01/2012 14:05:00.000000".
			createdtimestamp = createdtimestamp+":00.000000";
		}
		
		
		// Checked first: any string containing a dash is taken as year-month-day and passed
		// through unchanged.
		if (createdtimestamp.contains("-")) { // "2012-01-01 00:00:00.000"		
			retVal = Timestamp.valueOf(createdtimestamp);
		}
		else if (createdtimestamp.contains("/")) { // "30/01/2012 00:00"
			// The fixed positions assume a two-digit day and month and a four-digit year. The time
			// starts after the space at index 10, e.g. "30/01/2012 23:59:59.999" becomes
			// "2012-01-30 23:59:59.999".
			String year = createdtimestamp.substring(6, 10);
			String month = createdtimestamp.substring(3, 5);
			String day = createdtimestamp.substring(0, 2);
			String time = createdtimestamp.substring(11, createdtimestamp.length());
			
			String newFormat = year+"-"+month+"-"+day+" "+time;
			// 2012-01-30 00:00:00.000
			
			System.out.println(newFormat);
			
			retVal = Timestamp.valueOf(newFormat);
			
		}
		else if ((createdtimestamp.contains(".")) && (!createdtimestamp.contains("-")) && (!createdtimestamp.contains("/")) && (createdtimestamp.indexOf(".") == 2) && (createdtimestamp.indexOf(".", 3) == 5 )) {
					// day.month.year e.g. "12.12.2012"
					String year = createdtimestamp.substring(6, 10);
					// The dotted form uses the same positions. Dots at index 2 and 5 mark it, e.g.
					// "12.12.2012" padded to "12.12.2012 23:59:59.999" becomes "2012-12-12
					// 23:59:59.999".
					String month = createdtimestamp.substring(3, 5);
					String day = createdtimestamp.substring(0, 2);
					String time = createdtimestamp.substring(11, createdtimestamp.length());
					
					String newFormat = year+"-"+month+"-"+day+" "+time;
					// 2012-01-30 00:00:00.000
					
					System.out.println(newFormat);
					
					retVal = Timestamp.valueOf(newFormat);
					
		}
		
		
		return retVal;
	}
	
}
