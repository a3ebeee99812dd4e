/*
 * Fetches salary records through the inherited remote list call and turns each returned row map
 * into a Salary, with any nested detail rows turned into SalaryInfo objects. getSalaryList first
 * selects the "getSalaryList" action and then calls the inherited getList with the caller's
 * parameter map. Every field is read by a fixed key and stored as a string, and absent or null
 * values become "". A null result from getList is passed back as null, so callers must check for
 * it before iterating.
 */
package module.lyyd.salary.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.salary.entity.Salary;
import module.lyyd.salary.entity.SalaryInfo;

import org.json.JSONArray;

/**
 * Adds only getSalaryList; the remote call and list retrieval come from BaseRemoteDaoImpl.
 */
public class SalaryRemoteDaoImpl extends BaseRemoteDaoImpl implements
		ISalaryDao {

	String moduleId;
	String basePath;
	String actionName;

	/**
	 * The arguments go to the superclass constructor, and basePath and moduleId are also kept in
	 * this class's own fields, so both copies hold the same values after construction.
	 */
	public SalaryRemoteDaoImpl(Handler handler, Context context,
			String moduleName, String basePath, String moduleId) {
		super(handler, context, moduleName, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;

	}

	@Override
	public List<Salary> getSalaryList(Map<String, Object> map)
			throws Exception {
		// The action is set first because getList on the next line receives only the parameter
		// map, so the action in effect for that call is whatever was last set on this object.
		setActionName("getSalaryList");
		List<Map<String, Object>> listData = this.getList(map);
		// A null row list is returned as null rather than as an empty list, while an empty row
		// list yields an empty Salary list.
		if (listData != null) {
			List<Salary> list = new ArrayList<Salary>();
			for (Map<String, Object> source : listData) {
				Salary salary = new Salary();
				// Each summary field follows the same rule: a missing key or null value becomes
				// "", and anything else is stored via toString(), so a numeric 3500 in the row
				// becomes "3500".
				salary.setGzny(source.get("gzny") == null ? "" : source.get("gzny")
						.toString());
				salary.setKkhz(source.get("kkhz") == null ? "" : source.get("kkhz")
						.toString());
				salary.setSfhz(source.get("sfhz") == null ? "" : source.get("sfhz")
						.toString());
				salary.setXlh(source.get("xlh") == null ? "" : source.get("xlh")
						.toString());
				salary.setYfhz(source.get("yfhz") == null ? "" : source.get("yfhz")
						.toString());
				salary.setYhid(source.get("yhid") == null ? "" : source.get("yhid")
						.toString());
				// infoList is created for every row but attached only when the row carries "zx"; a
				// row without it leaves the Salary's detail list at whatever Salary holds by
				// default.
				List<SalaryInfo> infoList = new ArrayList<SalaryInfo>();
				// The cast expects the detail value to be a JSONArray; any other non-null type
				// raises ClassCastException, which escapes through the throws clause and aborts
				// the whole list, not just this row.
				JSONArray zxJSON = source.get("zx") == null ? null
						: (JSONArray) source.get("zx");
				if (zxJSON != null) {// 明细
					// Converting the array to maps lets the detail entries be read with the same
					// key lookups as the summary row.
					List<Map<String, Object>> listZx = JsonUtil
							.jsonArray2List(zxJSON);
					for (Map<String, Object> detail : listZx) {
						SalaryInfo zx = new SalaryInfo();
						// Detail fields use the same null-to-empty rule, so a key that does not
						// match the response yields "" silently rather than an error.
						zx.setBfgz1(detail.get("bfgz1") == null ? "" : detail.get("bfgz1")
								.toString());
						zx.setBkgjj(detail.get("bkgjj") == null ? "" : detail.get("bkgjj")
								.toString());
						zx.setBksybx(detail.get("bksybx") == null ? "" : detail.get(
								"bksybx").toString());
						zx.setBkylbx(detail.get("bkylbx") == null ? "" : detail.get(
								"bkylbx").toString());
						zx.setBkylbx1(detail.get("bkylbx1") == null ? "" : detail.get(
								"bkylbx1").toString());
						zx.setFzf(detail.get("fzf") == null ? "" : detail.get("fzf")
								.toString());
						zx.setGjj(detail.get("gjj") == null ? "" : detail.get("gjj")
								.toString());
						zx.setHjkk(detail.get("hjkk") == null ? "" : detail.get("hjkk")
								.toString());
						zx.setJjzj(detail.get("jjzj") == null ? "" : detail.get("jjzj")
								.toString());
						zx.setKq(detail.get("kq") == null ? "" : detail.get("kq")
								.toString());
						zx.setKkje(detail.get("kkje") == null ? "" : detail.get("kkje")
								.toString());
						zx.setQtkk(detail.get("qtkk") == null ? "" : detail.get("qtkk")
								.toString());
						zx.setSdf(detail.get("sdf") == null ? "" : detail.get("sdf")
								.toString());
						zx.setSds(detail.get("sds") == null ? "" : detail.get("sds")
								.toString());
						zx.setSfgz(detail.get("sfgz") == null ? "" : detail.get("sfgz")
								.toString());
						zx.setLx(detail.get("lx") == null ? "" : detail.get("lx")
								.toString());
						zx.setSfje(detail.get("sfje") == null ? "" : detail.get("sfje")
								.toString());
						zx.setSybxf(detail.get("sybxf") == null ? "" : detail.get("sybxf")
								.toString());

						zx.setWsf(detail.get("wsf") == null ? "" : detail.get("wsf")
								.toString());
						zx.setYfgz(detail.get("yfgz") == null ? "" : detail.get("yfgz")
								.toString());
						zx.setYfje(detail.get("yfje") == null ? "" : detail.get("yfje")
								.toString());
						zx.setYlbxf(detail.get("ylbxf") == null ? "" : detail.get("ylbxf")
								.toString());
						zx.setYlbxf1(detail.get("ylbxf1") == null ? "" : detail.get(
								"ylbxf1").toString());
						zx.setYue(detail.get("yue") == null ? "" : detail.get("yue")
								.toString());
						zx.setNian(detail.get("nian") == null ? "" : detail.get("nian")
								.toString());
						
						zx.setGwgz(detail.get("gwgz") == null ? "" : detail.get("gwgz")
								.toString());

						zx.setXjgz(detail.get("xjgz") == null ? "" : detail.get("xjgz")
								.toString());
						zx.setJbltxf(detail.get("jbltxf") == null ? "" : detail
								.get("jbltxf").toString());
						
						zx.setBydqjt(detail.get("bydqjt") == null ? "" : detail.get(
								"bydqjt").toString());
						
						zx.setBljt(detail.get("bljt") == null ? "" : detail.get("bljt")
								.toString());
						zx.setJhbfzs(detail.get("jhbfzs") == null ? "" : detail.get(
								"jhbfzs").toString());
						zx.setWybt(detail.get("wybt") == null ? "" : detail.get("wybt")
								.toString());
						zx.setXwjt(detail.get("xwjt") == null ? "" : detail.get("xwjt")
								.toString());
						zx.setWsbt(detail.get("wsbt") == null ? "" : detail.get("wsbt")
								.toString());
						zx.setWmj(detail.get("wmj") == null ? "" : detail.get("wmj")
								.toString());
						zx.setJsfpf(detail.get("jsfpf") == null ? "" : detail.get(
								"jsfpf").toString());
						zx.setLtrybt(detail.get("ltrybt") == null ? "" : detail.get(
								"ltrybt").toString());
						zx.setJtbt(detail.get("jtbt") == null ? "" : detail.get("jtbt")
								.toString());
						
						zx.setLxsr(detail.get("lxsr") == null ? "" : detail.get("lxsr")
								.toString());
						
						zx.setSj(detail.get("sj") == null ? "" : detail.get("sj")
								.toString());
						// The detail row has its own yhid, read separately from the summary row's
						// yhid; the two are not compared.
						zx.setYhid(detail.get("yhid") == null ? "" : detail.get("yhid")
								.toString());
						
						zx.setHljt(detail.get("hljt") == null ? "" : detail.get("hljt")
								.toString());
						
						zx.setZfbt(detail.get("zfbt") == null ? "" : detail.get("zfbt")
								.toString());
						zx.setJbyjjx(detail.get("jbyjjx") == null ? "" : detail.get(
								"jbyjjx").toString());
						zx.setGwjx(detail.get("gwjx") == null ? "" : detail.get("gwjx")
								.toString());
						zx.setQt(detail.get("qt") == null ? "" : detail.get("qt")
								.toString());
						zx.setDhbt(detail.get("dhbt") == null ? "" : detail.get("dhbt")
								.toString());
						zx.setShbtjx(detail.get("shbtjx") == null ? "" : detail.get(
								"shbtjx").toString());
						zx.setBfwmj(detail.get("bfwmj") == null ? "" : detail.get("bfwmj")
								.toString());
						
						zx.setJsbsjt(detail.get("jsbsjt") == null ? "" : detail.get("jsbsjt")
								.toString());
						infoList.add(zx);
						
					}
					
					// With an empty zx array the Salary still receives an empty, non-null list
					// here.
					salary.setZx(infoList);
				}
				// Every Salary is added whether or not it had details, so the output has exactly
				// one entry per input row, in row order.
				list.add(salary);
			}
			return list;
		}
		return null;
	}
}
