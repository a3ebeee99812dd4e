/*
 * Holds one set of configuration values as a mutable bean: ten String properties and one Map of
 * String keys to Object values, each reached only through its own getter and setter pair. Nothing
 * is computed or checked, so every field starts null and keeps whatever the last setter call
 * stored until it is replaced.
 */
package module.lyoayd.todoitemj.entity;

import java.util.Map;

/**
 * No constructor is declared, so only the implicit no-argument one exists and an instance is
 * filled by setters after it is created.
 */
public class ConfigList {
	private String fieldReadOnly;
	private String fieldName;
	private String fieldNullable;
	private String fieldNumber;
	private String fieldRule;
	private String fieldScreenName;
	private String fieldTextColor;
	private String fieldType;
	private String fieldValue;
	/**
	 * The getter hands back this same map reference rather than a copy, so entries a caller adds
	 * or removes through it change this object too. A map later changed by whoever passed it to
	 * the setter is also seen here.
	 */
	private Map<String, Object> fieldOptionalValues;
	private String fieldAnotherValue;
	
	public String getFieldReadOnly() {
		return fieldReadOnly;
	}
	public void setFieldReadOnly(String fieldReadOnly) {
		this.fieldReadOnly = fieldReadOnly;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldNullable() {
		return fieldNullable;
	}
	public void setFieldNullable(String fieldNullable) {
		this.fieldNullable = fieldNullable;
	}
	public String getFieldNumber() {
		return fieldNumber;
	}
	public void setFieldNumber(String fieldNumber) {
		this.fieldNumber = fieldNumber;
	}
	public String getFieldRule() {
		return fieldRule;
	}
	public void setFieldRule(String fieldRule) {
		this.fieldRule = fieldRule;
	}
	public String getFieldScreenName() {
		return fieldScreenName;
	}
	public void setFieldScreenName(String fieldScreenName) {
		this.fieldScreenName = fieldScreenName;
	}
	public String getFieldTextColor() {
		return fieldTextColor;
	}
	public void setFieldTextColor(String fieldTextColor) {
		this.fieldTextColor = fieldTextColor;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
	public Map<String, Object> getFieldOptionalValues() {
		return fieldOptionalValues;
	}
	public void setFieldOptionalValues(Map<String, Object> fieldOptionalValues) {
		this.fieldOptionalValues = fieldOptionalValues;
	}
	public String getFieldAnotherValue() {
		return fieldAnotherValue;
	}
	public void setFieldAnotherValue(String fieldAnotherValue) {
		this.fieldAnotherValue = fieldAnotherValue;
	}
	
	
}
