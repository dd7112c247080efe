// Stand-in for aigestudio DatePicker's DPMode: how many dates a tap picks.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
	SINGLE, MULTIPLE, NONE
}
