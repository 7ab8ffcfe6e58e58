/*
 * Plain record for one function entry: an optional CAppEnumFunctions value and four strings (name,
 * owning class and two level names), kept in public fields that also have matching getters and
 * setters.
 */
package com.cytetra.paramind.App.UI;

import com.cytetra.paramind.App.System.CAppEnumFunctions;

public class CAppFunctionSet {
	public CAppEnumFunctions funcname;
	public String name;
	public String belongclass;
	public String nameOfLevel1;
	public String nameOfLevel2;
	/**
	 * This four-argument form leaves funcname null, so code that calls getFuncname on such entries
	 * must handle null or call setFuncname first.
	 */
	public CAppFunctionSet( String scpName,String sbelongclass,String swishNameLev1,String swishNameLev2) 
	{
		name=scpName;
		belongclass=sbelongclass;
		nameOfLevel1=swishNameLev1;
		nameOfLevel2=swishNameLev2;
	}
	public CAppFunctionSet( CAppEnumFunctions sFuncName,String scpName,String sbelongclass,String swishNameLev1,String swishNameLev2) 
	{
		funcname=sFuncName;
		name=scpName;
		belongclass=sbelongclass;
		nameOfLevel1=swishNameLev1;
		nameOfLevel2=swishNameLev2;
	}
	public CAppEnumFunctions getFuncname() {
		return funcname;
	}
	public void setFuncname(CAppEnumFunctions sFuncname) {
		this.funcname = sFuncname;
	}
	public String getName() {
		return name;
	}
	public void setName(String sName) {
		this.name = sName;
	}
	public String getBelongclass() {
		return belongclass;
	}
	public void setBelongclass(String sBelongclass) {
		this.belongclass = sBelongclass;
	}
	public String getNameOfLevel1() {
		return nameOfLevel1;
	}
	public void setNameOfLevel1(String sNameOfLevel1) {
		this.nameOfLevel1 = sNameOfLevel1;
	}
	public String getNameOfLevel2() {
		return nameOfLevel2;
	}
	public void setNameOfLevel2(String sNameOfLevel2) {
		this.nameOfLevel2 = sNameOfLevel2;
	}

}
