/*
 * Reads the bundled CateList.xml asset with a pull parser and builds a map from category name to
 * Cate, each holding its CateType entries. A Cate is opened at a cate start tag and filled by the
 * child tags that follow. A CateType is opened at catetype and appended to the current Cate when
 * its end tag arrives. The Cate is stored when its own end tag closes. Any parse or I/O error is
 * printed, and the map built so far is returned, which may be empty.
 */
package com.jaltatec.www.helper;

import android.content.Context;
import android.util.Xml;

import com.jaltatec.www.model.Cate;
import com.jaltatec.www.model.CateType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * get category list from local XML file
 */
public class GetInfosFromAssets {

	/**
	 * to get local category list    see the CateList.xml
	 * @param context
	 * @return
	 */
	public static Map<String, Cate> getCateListByXML(Context context) {

		Map<String, Cate> map = new HashMap<String, Cate>();
		try {
			InputStream is = context.getAssets().open("CateList.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");// 设置输入流数据源
			int type = parser.getEventType();

			Cate cate = null;
			CateType cateType = null;

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {

				case XmlPullParser.START_TAG:
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, so the parser.next() call at the bottom of the loop moves past it.
					if ("cate".equals(parser.getName())) {
						cate = new Cate();
					} else if ("cateNmae".equals(parser.getName())) {
						cate.setCateName(parser.nextText());
					} else if ("cateclassid".equals(parser.getName())) {
						cate.setCateclassid(Integer.parseInt(parser.nextText()));
					} else if ("catetype".equals(parser.getName())) {
						cateType = new CateType();
					} else if ("picid".equals(parser.getName())) {
						cateType.setPicid(parser.nextText());
					} else if ("classid".equals(parser.getName())) {
						cateType.setClassid(Integer.parseInt(parser.nextText()));
					} else if ("classname".equals(parser.getName())) {
						cateType.setClassname(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					if ("catetype".equals(parser.getName())) {
						cate.getCateTypes().add(cateType);
						cateType = null;
					} else if ("cate".equals(parser.getName())) {
						// Keyed by category name, so a later cate with the same name replaces the
						// earlier one.
						map.put(cate.getCateName(), cate);
						cate = null;
					}
					break;

				default:
					break;
				}

				type = parser.next();

			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

}
