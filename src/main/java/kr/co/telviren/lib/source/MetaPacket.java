/*
 * Turns an XML metadata string into public fields. ParseMetaData builds a DOM tree, takes the
 * etype text of the event element, and for the types gps_live or env_sensor_live copies values
 * from each meta element into the GPS or sensor fields. Fields keep their values between calls, so
 * a reused packet holds whatever was written last, and the fields of the branch not taken are left
 * alone. The GPS branch also packs date and time as yyyymmdd and hhmmss integers, which getTimeInt
 * and the two Calendar accessors unpack; until then date and time are 0.
 */
package kr.co.telviren.lib.source;

import java.io.StringReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MetaPacket
{
	/**
	 * Replaced by each ParseMetaData call, and set to null when the string does not parse.
	 */
	Document xmldoc = null;
	
	/**
	 * valid and sate_cnt stay -1 until a gps_live meta element is read; the sensor strings below
	 * stay "--" until an env_sensor_live one is read.
	 */
	public int valid = -1;
	public String lat = "";
	public String lng = "";
	public String spd = "";
	public String gpstime = "";
	public int sate_cnt = -1;
	public String etype = "";
	
	/**
	 * date is year*10000 + month*100 + day and time is hour*10000 + min*100 + sec; only the GPS
	 * branch of ParseMetaData writes them.
	 */
	public int date = 0;
	public int time = 0;
	
	public int sensor_id = 0;
	public String temper = "--";
	public String humidity = "--";
	public String tvoc = "--";
	public String co2 = "--";
	public String pm25 = "--";
	public String pm100 = "--";
	
	public MetaPacket()
	{
		
	}
	
	/**
	 * Splits the packed date and time into Calendar fields and reads the hour, minute and second
	 * back, so out-of-range parts come out normalized by the lenient default Calendar. Example:
	 * time 235960 becomes 23:59:60, rolls to 00:00:00 of the next day, and the method returns 0.
	 */
	public int getTimeInt()
	{
		Calendar cal = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so the result depends only on date
		// and time and not on the current clock.
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		// Calendar months are zero-based, hence month - 1 for the one-based month stored in date.
		cal.set(year, month - 1, day, hour, min, sec );

		return (cal.get(Calendar.HOUR_OF_DAY)*10000) +  (cal.get(Calendar.MINUTE)*100) + cal.get(Calendar.SECOND);
	}
	
	/**
	 * Gives the same Calendar as getTimeCalendar; neither adds any offset to the stored second.
	 */
	public Calendar getTimeIntCalendar()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		cal.set(year, month - 1, day, hour, min, sec );

		return cal;
	}
	
	public Calendar getTimeCalendar()
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = date/10000;
		int month = (date%10000)/100;
		int day = (date%10000)%100;
		
		int hour = time/10000;
		int min = (time%10000)/100;
		int sec = (time%10000)%100;
		
		cal.set(year, month - 1, day, hour, min, sec );

		return cal;
	}
	
	/**
	 * Returns true only when the string parses and etype is gps_live or env_sensor_live. A missing
	 * required child tag makes item(0) return null, and non-numeric valid, sate_cnt or id text
	 * makes parseInt throw; neither exception is caught here.
	 */
	public boolean ParseMetaData(String data)
	{
		xmldoc = convertStringToXMLDocument(data);
		if(xmldoc == null) return false;
		
		System.out.println("Root element :"
				+ xmldoc.getDocumentElement().getNodeName());
		
		// Merges adjacent text nodes so getTextContent below returns each value whole.
		xmldoc.getDocumentElement().normalize();
		
		System.out.println("-------------event---------------");
		NodeList nList_event = xmldoc.getElementsByTagName("event");

		// With several event elements the last one sets etype; with none, etype keeps its earlier
		// value, which is "" on a new packet.
		for (int temp = 0; temp < nList_event.getLength(); temp++) {

			Node nNode = nList_event.item(temp);

			System.out.println("\nCurrent Element :" + nNode.getNodeName());

			if (nNode.getNodeType() == Node.ELEMENT_NODE) {

				Element eElement = (Element) nNode;

				etype = eElement.getElementsByTagName("etype").item(0)
						.getTextContent();

			}
		}
		
		if(etype.equals("gps_live") == true)
		{
		
			System.out.println("[GPS]--------------meta--------------");
			NodeList nList = xmldoc.getElementsByTagName("meta");
			
			
			// Each meta element overwrites the same fields, so when there are several, the last
			// one's values remain.
			for (int temp = 0; temp < nList.getLength(); temp++) {
			
				Node nNode = nList.item(temp);
			
				System.out.println("\nCurrent Element :" + nNode.getNodeName());
			
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
			
					Element eElement = (Element) nNode;
			
					valid = Integer.parseInt(
						eElement.getElementsByTagName("valid").item(0)
							.getTextContent());
					lat = eElement.getElementsByTagName("lat").item(0)
							.getTextContent();
					lng = eElement.getElementsByTagName("lng").item(0)
							.getTextContent();
					spd = eElement.getElementsByTagName("spd").item(0)
							.getTextContent();
					gpstime = eElement.getElementsByTagName("gpstime").item(0)
							.getTextContent();
					sate_cnt = Integer.parseInt(
						eElement.getElementsByTagName("sate_cnt").item(0)
							.getTextContent());
					
					// Fall back to the current time when the GPS time is empty
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based; adding 1 matches the one-based month read from
					// gpstime below.
					int month = cal.get(Calendar.MONTH) + 1;
					int day = cal.get(Calendar.DAY_OF_MONTH);
							
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int min = cal.get(Calendar.MINUTE);
					int sec = cal.get(Calendar.SECOND);
					
					// gpstime is read at fixed positions: year from characters 0-3, month 5-6, day
					// 8-9, hour 11-12, minute 14-15, second 17-18, with whatever sits at 4, 7, 10,
					// 13 and 16 skipped. A non-empty string shorter than 19 characters throws
					// StringIndexOutOfBoundsException.
					if(gpstime.length() > 0)
					{
						year = Integer.parseInt(gpstime.substring(0, 4));
						month = Integer.parseInt(gpstime.substring(5, 7));
						day = Integer.parseInt(gpstime.substring(8, 10));
						
						hour = Integer.parseInt(gpstime.substring(11, 13));
						min = Integer.parseInt(gpstime.substring(14, 16));
						sec = Integer.parseInt(gpstime.substring(17, 19));
					}
						
					// Example: hour 9, min 5, sec 7 gives time 9*10000 + 5*100 + 7 = 90507.
					date = (year*10000) + (month*100) + day;
					time = (hour*10000) + (min*100) + sec;
					
					System.out.println("[GPS]VALLID : " + valid);
					System.out.println("[GPS]LAT : " + lat);
					System.out.println("[GPS]LON : " + lng);
					System.out.println("[GPS]SPEED : " + spd);
					System.out.println("[GPS]TIME : " + gpstime);
					System.out.println("[GPS]SATE CNT : " + sate_cnt);
					
				}
			}
			System.out.println("[GPS]----------------------------");
			
			return true;
		} 
		else if(etype.equals("env_sensor_live") == true)
		{
			System.out.println("[env_sensor_live]--------------meta--------------");
			NodeList nList = xmldoc.getElementsByTagName("meta");
			
			
			for (int temp = 0; temp < nList.getLength(); temp++) {
			
				Node nNode = nList.item(temp);
			
				System.out.println("\nCurrent Element :" + nNode.getNodeName());
			
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
			
					Element eElement = (Element) nNode;
					
					// Only the id tag is optional and falls back to 0; the six measurement tags
					// must each be present.
					NodeList idList = eElement.getElementsByTagName("id");
					if(idList != null && idList.getLength() > 0)
					{
						sensor_id = Integer.parseInt(
							eElement.getElementsByTagName("id").item(0)
								.getTextContent());
					}
					else
					{
						sensor_id = 0;
					}
				
					temper = eElement.getElementsByTagName("temperature").item(0)
							.getTextContent();
					humidity = eElement.getElementsByTagName("humidity").item(0)
							.getTextContent();
					tvoc = eElement.getElementsByTagName("tvoc").item(0)
							.getTextContent();
					co2 = eElement.getElementsByTagName("co2").item(0)
							.getTextContent();
					// The tag names contain dots and are matched literally as pm2.5 and pm10.0.
					pm25 = eElement.getElementsByTagName("pm2.5").item(0)
							.getTextContent();
					pm100 = eElement.getElementsByTagName("pm10.0").item(0)
							.getTextContent();
		
					System.out.println("[env_sensor_live]sensor_id : " + sensor_id);
					System.out.println("[env_sensor_live]temper : " + temper);
					System.out.println("[env_sensor_live]humidity : " + humidity);
					System.out.println("[env_sensor_live]tvoc : " + tvoc);
					System.out.println("[env_sensor_live]co2 : " + co2);
					System.out.println("[env_sensor_live]pm25 : " + pm25);
					System.out.println("[env_sensor_live]pm100 : " + pm100);
					
				}
			}
			System.out.println("[env_sensor_live]----------------------------");

			return true;
		}
		
		// Reached for any other etype; the parsed document is kept in xmldoc, but no value field
		// is changed.
		return false;
	}

	/**
	 * Builds a DOM Document from the string, or returns null after printing the stack trace when
	 * building the parser or parsing fails, which ParseMetaData then reports as false.
	 */
	private static Document convertStringToXMLDocument(String xmlString) {
		// Parser that produces DOM object trees from XML content
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// Do not resolve external entities; ignore parsers that lack these features
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception ignored) {
		}

		// API to obtain DOM Document instance
		DocumentBuilder builder = null;
		try {
			// Create DocumentBuilder with default configuration
			builder = factory.newDocumentBuilder();

			// Parse the content to Document object
			Document doc = builder.parse(new InputSource(new StringReader(
					xmlString)));
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
