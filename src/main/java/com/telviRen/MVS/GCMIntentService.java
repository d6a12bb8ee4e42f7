/*
 * Receives Firebase Cloud Messaging pushes about recorder events and turns each one into stored
 * event info and a system notification. onMessageReceived reads the numeric date, time, channel
 * and event fields and the sender address from the data map. For the six event types that carry an
 * XML "meta" field, it fills an xmlEventItems through XMLParser, which parses the text with
 * convertStringToXMLDocument and also hands the item to AppMain. XMLParser also writes the
 * instance fields eventFace_tvt, eMilsec, matched and people, and onMessageReceived reads
 * eventFace_tvt afterwards, so parsing must come before text building. onNewToken forwards
 * refreshed registration tokens to AppMain.
 */
package com.telviRen.MVS;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.nEventType;
import kr.co.telviren.lib.util.NetworkUtil;
import kr.co.telviren.lib.xmlEventItems;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GCMIntentService extends FirebaseMessagingService {

	public static final String DEBUG_TAG = "GCMIntentService";
	public static final String SEND_ID = "YOUR_SENDER_ID";
	/**
	 * Read by onMessageReceived right after XMLParser returns, so it describes only the message
	 * being handled.
	 */
	public boolean eventFace_tvt = false;
	/**
	 * Copy of the millisecond part of the last parsed <time> element; it is only updated when that
	 * text contains a dot.
	 */
	public int eMilsec = 0;
	/**
	 * Last parsed face <matched> count and TVT <people> count, written only by the face branch of
	 * XMLParser.
	 */
	public int matched = 0;
	public int people = 0;
	private Context mContext;

	/**
	 * Holds the most recent parsed XML tree and is replaced on every XMLParser call; it is null
	 * after a parse failure.
	 */
	Document xmldoc = null;
	
	public GCMIntentService(Context context) {
		this.mContext = context;
	}

	/**
	 * Android creates services through a no-argument constructor, so this is the one the framework
	 * uses.
	 */
	public GCMIntentService() {
		this.mContext = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Posts a notification whose title is the app name followed by "[header]" and whose text is
	 * input; tapping it opens MainActivity with extra EVENTCONNECT set to 2.
	 */
	private void sendNotification(Context context, String input, String header)
	{
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);

		Notification.Builder mBuilder;
		// From Android 8.0 on, a notification without a channel is dropped, so the channel is
		// registered on every call; registering an existing channel id again does not create a
		// second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create Default Channel
			NotificationChannel defaultChannel = new NotificationChannel(getString(R.string.default_notification_channel_id),getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(defaultChannel);

			mBuilder = new Notification.Builder(context, getString(R.string.default_notification_channel_id));
		} else {
			mBuilder = new Notification.Builder(context);
		}

		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("EVENTCONNECT", 2);
		// NEW_TASK is needed because the context is a service, not an activity; SINGLE_TOP reuses
		// a MainActivity already at the top instead of stacking another.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// ONE_SHOT lets the pending intent fire only once, and an explicit mutability flag is
		// required on Android 12 and later.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);

		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Uri customSoundUri = Uri.parse("android.resource://kr.co.telviren.lib/2131427329");

		mBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name) + " [" + header + "]")
				.setContentText(input)
				.setAutoCancel(true)
				.setSound(customSoundUri)
				.setContentIntent(intent);

		// Notifies only while the app is in the background; the fixed id 0 makes each new event
		// replace the previous notification instead of adding another.
		if (AppMain.isForegroundApp(context,AppMain.getInstance().getPackageName()) == false)
			notificationManager.notify(0, mBuilder.build());
	}

	/**
	 * 토큰이 갱신 될 때..
	 */
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.d("NEW_TOKEN", "token refreshed");
		// The refreshed token is forwarded to AppMain together with a true flag.
		AppMain.getInstance().setDeviceID(token,true);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		// Handles one push: decode the fields, build the summary (strNoti) and detail (strDetail)
		// texts, store them in AppMain, then notify.
		Log.d(DEBUG_TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(DEBUG_TAG, "Message data payload: " + remoteMessage.getData());
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(DEBUG_TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

		// Each of these keys must be present and hold digits, since Integer.parseInt throws on
		// null or non-numeric text.
		int yy = Integer.parseInt(remoteMessage.getData().get("yy"));
		int mm = Integer.parseInt(remoteMessage.getData().get("mm"));
		int dd = Integer.parseInt(remoteMessage.getData().get("dd"));
		int hh = Integer.parseInt(remoteMessage.getData().get("hh"));
		int mn = Integer.parseInt(remoteMessage.getData().get("mn"));
		int ss = Integer.parseInt(remoteMessage.getData().get("ss"));
		int ch = Integer.parseInt(remoteMessage.getData().get("ch"));
		int et = Integer.parseInt(remoteMessage.getData().get("event"));
		String pa = remoteMessage.getData().get("addr");
		
		// The addr field may hold several entries separated by '|'; only the first is kept, e.g.
		// "hostA|hostB" becomes "hostA".
		if(AppMain.getCharNumber(pa, '|') > 0)
		{
			String[] parseIP = pa.split("\\|");
			pa = parseIP[0]; 			
		}

		String etName="";
		String strNoti ="";
		String strDetail = "";
		String xml = "";


		// Only these six event codes carry the XML "meta" field; every other code is handled by
		// the plain name lookup further down.
		if ( et == nEventType.eMF_EVNT_LPR ||
			 et == nEventType.eMF_EVNT_THERMAL ||
			 et == nEventType.eMF_EVNT_FACE ||
			 et == nEventType.eMF_EVNT_ENVIR_SENSOR ||
			 et == nEventType.eMF_EVNT_HIK_GATE ||
			 et == nEventType.eMF_EVNT_EXTENSION) {

			xml = remoteMessage.getData().get("meta");
			Log.d(DEBUG_TAG, "Message data meta data: " + xml);

			// XML DATA PARSING
			xmlEventItems xmlItems = new xmlEventItems();
			xmlItems.eType = et;
			// Date and time are packed as decimal digits, YYYYMMDD and HHMMSS; for example hh=9,
			// mn=5, ss=30 gives eTime 90530.
			xmlItems.eDate = yy * 10000 + mm * 100 + dd;
			xmlItems.eTime = hh * 10000 + mn * 100 + ss;
			xmlItems.eCh = ch;
			xmlItems.pAddress = pa;
			// XMLParser must run before the branches below, because they read both the fields it
			// fills and eventFace_tvt.
			XMLParser(xml, xmlItems);

			if (et == nEventType.eMF_EVNT_LPR) {
				etName = getResources().getString(R.string.evt_lpr);
				// The LPR summary shows the plate and type read from the <lpr> element.
				strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s[CH:%d PLATE:%s TYPE:%s]", yy, mm, dd, hh, mn, ss, etName, ch, xmlItems.lprPlate, xmlItems.lprType);
				strDetail = "";
			} else if (et == nEventType.eMF_EVNT_THERMAL) {
				etName = getResources().getString(R.string.evt_thermal);
				strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s[CH:%d %s%s℃ %s%s℃]", yy, mm, dd, hh, mn, ss, etName, ch, getString(R.string.cur_temp), xmlItems.thermalCurrent, getString(R.string.set_temp), xmlItems.thermalSetting);
				// Thermal values stay as the raw strings from the XML, so no unit conversion or
				// number formatting is applied.
				strDetail = "CUR_TEMP=" + xmlItems.thermalCurrent + "\n" + "SET_TEMP=" + xmlItems.thermalSetting + "\n";
			} else if (et == nEventType.eMF_EVNT_FACE) {
				etName = getResources().getString(R.string.evt_face);
				// eventFace_tvt is an instance field set by XMLParser when etype is FACE_TVT.
				// XMLParser clears it at the start of each call.
				if (eventFace_tvt) {
					String enName = getString(R.string.txt_face_name);
					// The event code is switched to FACE_TVT so that setNotiInfo stores the
					// distinct code; the unknown-message check below lists FACE_TVT so this
					// summary is kept.
					et = nEventType.eMF_EVNT_FACE_TVT;
					// similarity is an integer printed with %d; "%%" prints a literal percent
					// sign.
					strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s[CH:%d %s%s (%d%%)]", yy, mm, dd, hh, mn, ss, etName, ch, enName, xmlItems.matched_name, xmlItems.similarity);
					strDetail = "MATCHED_NAME="+xmlItems.matched_name+"\n"+"MATCHED_RATE="+xmlItems.matched_rate+"\n"+"MATCHED_GROUP="
							+xmlItems.matched_group+"\n"+"NMATCHED="+xmlItems.nMatched+"\n"+"PEOPLE="+xmlItems.people + "\n" + "MILSEC=" + xmlItems.eMilsec+"\n"+"SIMILARITY="+xmlItems.similarity+"\n";
				} else {
					String enName = getString(R.string.txt_face_name);
					// matched_rate is a double already divided by 10 in XMLParser, so an XML value
					// of 873 shows as "(87.3%)".
					strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s[CH:%d %s%s (%.1f%%)]", yy, mm, dd, hh, mn, ss, etName, ch, enName, xmlItems.matched_name, xmlItems.matched_rate);
					strDetail = "MATCHED_NAME=" + xmlItems.matched_name + "\n" + "MATCHED_RATE=" + xmlItems.matched_rate + "\n" + "MATCHED_GROUP="
							+ xmlItems.matched_group + "\n";
				}
			} else if (et == nEventType.eMF_EVNT_ENVIR_SENSOR) {
				// eSubType comes from the <etype> text mapped in XMLParser; for an unmapped
				// subtype the generic environment name is used and the unit stays a single space.
				String unit = " ";
				if (xmlItems.eSubType == 0) {
					etName = getResources().getString(R.string.evt_envi_temper) + " " + xmlItems.rule + ")";
					unit = "℃";
				} else if (xmlItems.eSubType == 1) {
					etName = getResources().getString(R.string.evt_envi_humidity) + " " + xmlItems.rule + ")";
					unit = "%";
				} else if (xmlItems.eSubType == 2) {
					etName = getResources().getString(R.string.evt_envi_co2) + " " + xmlItems.rule + ")";
					unit = "ppb";
				} else if (xmlItems.eSubType == 3) {
					etName = getResources().getString(R.string.evt_envi_tvoc) + " " + xmlItems.rule + ")";
					unit = "ppm";
				} else if (xmlItems.eSubType == 4) {
					etName = getResources().getString(R.string.evt_envi_pm25) + " " + xmlItems.rule + ")";
					unit = "㎍/㎥";
				} else if (xmlItems.eSubType == 5) {
					etName = getResources().getString(R.string.evt_envi_pm10) + " " + xmlItems.rule + ")";
					unit = "㎍/㎥";
				} else {
					etName = getResources().getString(R.string.evt_environment);
				}
				// The same unit is appended to both the current and the set value.
				strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s [CH:%d  %s %s%s  %s %s%s]", yy, mm, dd, hh, mn, ss, etName, ch, getString(R.string.evt_envi_curvalue), xmlItems.curValue, unit, getString(R.string.evt_envi_setvalue), xmlItems.setValue, unit);
				strDetail = "CUR_VAL=" + xmlItems.curValue + "\n" + "SET_VAL=" + xmlItems.setValue + "\n";
			} else if (et == nEventType.eMF_EVNT_HIK_GATE) {
				etName = getResources().getString(R.string.evt_hik_gate);

				String maskText;
				if (xmlItems.bsetmask) {
                    maskText = getString(R.string.txt_mask)+" "+getString(R.string.txt_mask_worn);
                } else {
				    maskText = getString(R.string.txt_mask)+" "+getString(R.string.txt_mask_not_worn);
                }

				String unitTemp;
                // A temperature_unit of "0" selects Celsius; any other text selects Fahrenheit.
                if (xmlItems.temperature_unit.equals("0")) {
				    unitTemp = "℃";
                } else {
				    unitTemp = "℉";
                }

                // With an empty matched name the name part is left out of the summary.
                if(xmlItems.matched_name.length() < 1) {
					strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s[CH:%d %s%.1f%s %s]]", yy, mm, dd, hh, mn, ss, etName, ch, getString(R.string.txt_temper), xmlItems.temperature, unitTemp, maskText);
				}else{
                    strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s[CH:%d %s%s %s%.1f%s %s]]", yy, mm, dd, hh, mn, ss, etName, ch, getString(R.string.txt_face_name), xmlItems.matched_name, getString(R.string.txt_temper), xmlItems.temperature, unitTemp, maskText);
                }
				// The detail string lists the gate fields one per line as KEY=value pairs.
				strDetail = "MATCHED_NAME=" + xmlItems.matched_name + "\n" + "TEMPERATURE=" + xmlItems.temperature + "\n" + "TEMPER_UNIT=" + xmlItems.temperature_unit + "\n" + "MASK=" + xmlItems.bsetmask + "\n" + "MSEC=" + xmlItems.eMilsec + "\n" + "PIC_NUM=" + xmlItems.picturesNumber + "\n";
			} else if (et == nEventType.eMF_EVNT_EXTENSION) {
				// Subtypes 0–3 come from the <etype> text in XMLParser; any other value leaves
				// etName empty.
				if (xmlItems.eSubType == 0) {
					etName = getResources().getString(R.string.field_detection);
				} else if (xmlItems.eSubType == 1) {
					etName = getResources().getString(R.string.line_detection);
				} else if (xmlItems.eSubType == 2) {
					etName = getResources().getString(R.string.region_entrance);
				} else if (xmlItems.eSubType == 3) {
					etName = getResources().getString(R.string.region_exiting);
				}
				strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s(CH:%d)", yy, mm, dd, hh, mn, ss, etName, ch);
				strDetail = "";
			}
		}
		
		// Event types without XML get only a display name here; their summary is built after
		// strInfo below.
		if(et == nEventType.eMF_SYS_HDD_RECFAIL) {
			etName = getResources().getString(R.string.evt_recfail);
		}
		else if(et == nEventType.eMF_EVNT_SENSOR) {
			etName = getResources().getString(R.string.evt_sensor);
		}
		else if(et == nEventType.eMF_EVNT_MOTION) {
			etName = getResources().getString(R.string.evt_mot);
		}
		else if(et == nEventType.eMF_EVNT_VLOSS) {
			etName = getResources().getString(R.string.evt_vidloss);
		}
		else if(et == nEventType.eMF_EVNT_DISKFULL) {
			etName = getResources().getString(R.string.evt_diskfull);
		}
		
		// strInfo becomes the notification body for every event type, while strNoti is the text
		// stored in AppMain.
		String strInfo	= String.format("[%04d-%02d-%02d %02d:%02d:%02d] CH[%d] From[%s]", yy, mm, dd, hh, mn, ss, ch, pa);
		// Record-fail and disk-full summaries have no channel, and sensor, motion and video-loss
		// summaries do; any code outside all handled lists gets the fixed unknown text.
		if(et == nEventType.eMF_SYS_HDD_RECFAIL || et == nEventType.eMF_EVNT_DISKFULL)
			strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s", yy, mm, dd, hh, mn, ss, etName);
		else if(et == nEventType.eMF_EVNT_SENSOR || et == nEventType.eMF_EVNT_MOTION || et == nEventType.eMF_EVNT_VLOSS)
			strNoti = String.format("[%04d-%02d-%02d %02d:%02d:%02d] %s(CH:%d)", yy, mm, dd, hh, mn, ss, etName, ch);
		else if ( et != nEventType.eMF_EVNT_LPR &&
				  et != nEventType.eMF_EVNT_THERMAL &&
				  et != nEventType.eMF_EVNT_FACE &&
				  et != nEventType.eMF_EVNT_FACE_TVT &&
				  et != nEventType.eMF_EVNT_ENVIR_SENSOR &&
				  et != nEventType.eMF_EVNT_HIK_GATE &&
				  et != nEventType.eMF_EVNT_EXTENSION )
			strNoti = "UnKnown Push Message";

		// The packed time, the possibly rewritten event code, the first address and both texts are
		// handed to AppMain.
		AppMain.getInstance().setNotiInfo(yy,mm,dd,hh,mn,ss,ch,et,pa, strNoti, strDetail);
		
		// The service is itself a Context, so it is passed as the notification context.
		sendNotification(this, strInfo, etName);		//NOTIFICATION
	}

	/**
	 * Fills xmlItem from the XML text: first the event-specific setup (reqType, filter tag,
	 * subtype), then milliseconds from <time>, then the fields of each element named by
	 * metaEventFilterTag.
	 */
	private void XMLParser(String xml, xmlEventItems xmlItem) {
		// Cleared before anything else so a failed parse or a non-face event never leaves a stale
		// true from an earlier message.
		eventFace_tvt = false;
		xmldoc = convertStringToXMLDocument(xml);
		// On a parse failure it returns before setXmlLatestEvent, so AppMain keeps its previous
		// latest event.
		if (xmldoc == null) {
			return;
		}

		// optional, but recommended
		xmldoc.getDocumentElement().normalize();
		System.out.println("Root element :" + xmldoc.getDocumentElement().getNodeName());
		// Names the elements the loop below reads; it stays "meta" for HIK_GATE and EXTENSION, and
		// an empty name matches no element, so the loop is skipped.
		String metaEventFilterTag = "meta";
		if (xmlItem.eType == nEventType.eMF_EVNT_LPR) {

			xmlItem.reqType = 1;			//1번 메시지
			metaEventFilterTag = "lpr";
		} else if (xmlItem.eType == nEventType.eMF_EVNT_THERMAL) {

			xmlItem.reqType = 2;            //2번 메시지
			metaEventFilterTag = "thermal";
		} else if (xmlItem.eType == nEventType.eMF_EVNT_FACE) {
			// For face events the first <event> element's <etype> decides between the TVT layout
			// and the standard layout.
			NodeList nodelist = xmldoc.getElementsByTagName("event");
			Node node = nodelist.item(0);
			if (node != null) {
				Element element = (Element) node;
				String fTag = element.getElementsByTagName("etype").item(0).getTextContent();
				if (fTag.equals("FACE_TVT")) {
					xmlItem.reqType = 10;            //10번 메시지
					eventFace_tvt = true;
				} else {
					xmlItem.reqType = 3;        //3번 메시지
				}
			} else {
				metaEventFilterTag = "";
			}
		} else if (xmlItem.eType == nEventType.eMF_EVNT_ENVIR_SENSOR) {

			xmlItem.reqType = 4;                       //4번 메시지
			// For sensors the <etype> text itself becomes the element name to read, e.g.
			// "humidity" makes the loop read <humidity> elements and set eSubType 1.
			metaEventFilterTag = "";            //  temperature, humidity, co2, tvoc, pm2.5, pm10.0
			NodeList nodelist = xmldoc.getElementsByTagName("event");
			Node node = nodelist.item(0);
			if (node != null) {
				Element element = (Element) node;
				metaEventFilterTag = element.getElementsByTagName("etype").item(0).getTextContent();
			}

			// the rule is read from the same <event> element
			if (node != null) {
				Element element = (Element) node;
				// rule is kept in xmlItem and later appended to the sensor name in the
				// notification.
				xmlItem.rule = element.getElementsByTagName("rule").item(0).getTextContent();
			}

		} else if (xmlItem.eType == nEventType.eMF_EVNT_HIK_GATE) {
			xmlItem.reqType = 5;                    //5번 메시지

		} else if (xmlItem.eType == nEventType.eMF_EVNT_EXTENSION) {
			xmlItem.reqType = 6;                    //6번 메시지

			// The extension subtype comes from the first <event>'s <etype>; unmatched or empty
			// text leaves eSubType as it was.
			NodeList nodelist = xmldoc.getElementsByTagName("event");
			Node node = nodelist.item(0);
			if (node != null) {
				Element element = (Element) node;
				String fTag = element.getElementsByTagName("etype").item(0).getTextContent();
				if (fTag.length() > 0) {
					if (fTag.equals("field_detection")) {
						xmlItem.eSubType = 0;
					} else if (fTag.equals("line_detection")) {
						xmlItem.eSubType = 1;
					} else if (fTag.equals("region_entrance")) {
						xmlItem.eSubType = 2;
					} else if (fTag.equals("region_exiting")) {
						xmlItem.eSubType = 3;
					}
				}
			}
		} else {
			metaEventFilterTag = "";
		}

		// Get System Time
		NodeList xmlTime = xmldoc.getElementsByTagName("xml");
		Node xmlNode = xmlTime.item(0);
		if (xmlNode != null) {
			Element xmlElement = (Element) xmlNode;
				String sFTag=null;
				sFTag = xmlElement.getElementsByTagName("time").item(0).getTextContent();
				if(sFTag != null)
				{
					String delims = "[.]";
					String[] tokens = sFTag.split(delims);
					if(tokens.length > 1)
					{
						// For a time text ending in ".250", eMilsec becomes 250 and eTimestamp
						// becomes the epoch milliseconds of eDate/eTime plus 250.
						xmlItem.eMilsec = Integer.parseInt(tokens[1]);
						eMilsec = xmlItem.eMilsec;

						long milSec = NetworkUtil.getTimeMilli(xmlItem.eDate, xmlItem.eTime);
						xmlItem.eTimestamp = milSec + xmlItem.eMilsec;
					}
				}
		}

		// Every matching element is processed in order, so when several match, the last one's
		// values are left in xmlItem.
		NodeList nList = xmldoc.getElementsByTagName(metaEventFilterTag);

		System.out.println("----------------------------");

		for (int temp = 0; temp < nList.getLength(); temp++) {

			Node nNode = nList.item(temp);

			System.out.println("\nCurrent Element :" + nNode.getNodeName());
			String fTag = null;

			// Only element nodes are read; a non-element node is skipped.
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {

				Element eElement = (Element) nNode;
				if (xmlItem.eType == nEventType.eMF_EVNT_LPR) {
					String num = eElement.getElementsByTagName("plate").item(0).getTextContent();
					xmlItem.lprPlate = num;
					num = eElement.getElementsByTagName("type").item(0).getTextContent();
					xmlItem.lprType = num;
                    if (xmlItem.lprType.equals("-4306948")) xmlItem.lprType = "0";

					num = eElement.getElementsByTagName("typename").item(0).getTextContent();
					xmlItem.lprTypeName = num;

					// <desc> is optional: it is read only when present and otherwise set to "".
					if(eElement.getElementsByTagName("desc").item(0)!=null) {
						num = eElement.getElementsByTagName("desc").item(0).getTextContent();
						xmlItem.lprDesc = num;
					}
					else
						xmlItem.lprDesc = "";

					System.out.println("PLATE : " + xmlItem.lprPlate);
					System.out.println("TYPE : " + xmlItem.lprType);
					System.out.println("TYPE NAME: " + xmlItem.lprTypeName);
					System.out.println("LPR DESC : " + xmlItem.lprDesc);
				} else if (xmlItem.eType == nEventType.eMF_EVNT_THERMAL) {
					String num = eElement.getElementsByTagName("type").item(0).getTextContent();
					xmlItem.thermalType = num;
					num = eElement.getElementsByTagName("setting").item(0).getTextContent();
					xmlItem.thermalSetting = num;
					num = eElement.getElementsByTagName("current").item(0).getTextContent();
					xmlItem.thermalCurrent = num;
					num = eElement.getElementsByTagName("rule").item(0).getTextContent();
					xmlItem.thermalRule = num;

					System.out.println("TYPE : " + xmlItem.thermalType);
					System.out.println("SETTING : " + xmlItem.thermalSetting);
					System.out.println("CURRENT: " + xmlItem.thermalCurrent);
					System.out.println("RULE : " + xmlItem.thermalRule);
				} else if (xmlItem.eType == nEventType.eMF_EVNT_FACE) {
					// An empty <matched> text leaves nMatched and the matched field unchanged.
					fTag = eElement.getElementsByTagName("matched").item(0).getTextContent();
					if (fTag.length() > 0) {
						xmlItem.nMatched = Integer.parseInt(fTag);
						matched = xmlItem.nMatched;
					}

					// TVT messages carry people, name and similarity; standard face messages carry
					// db_id, name, url, matched_rate and ext1 to ext5.
					if (eventFace_tvt) {
						if(eElement.getElementsByTagName("people").item(0).getTextContent() != null)
						{
							xmlItem.people = Integer.parseInt(eElement.getElementsByTagName("people").item(0).getTextContent());
							people = xmlItem.people ;
						}

						fTag = eElement.getElementsByTagName("name").item(0).getTextContent();
						xmlItem.matched_name = fTag;
						// An empty name is replaced by the localized no-name text so the summary
						// never shows a blank.
						if(xmlItem.matched_name.length() <= 0) {
							xmlItem.matched_name = getString(R.string.txt_no_name);
						}

						if(eElement.getElementsByTagName("similarity").item(0).getTextContent() != null)
						{
							fTag = eElement.getElementsByTagName("similarity").item(0).getTextContent();
							xmlItem.similarity = Integer.parseInt(fTag);
						}
					} else {
						fTag = eElement.getElementsByTagName("db_id").item(0).getTextContent();
						xmlItem.matched_group = fTag;
						if(xmlItem.matched_group.length() <= 0) {
							xmlItem.matched_group = getString(R.string.txt_no_group);
						}

						fTag = eElement.getElementsByTagName("name").item(0).getTextContent();
						xmlItem.matched_name = fTag;
						if(xmlItem.matched_name.length() <= 0) {
							xmlItem.matched_name = getString(R.string.txt_no_name);
						}

						fTag = eElement.getElementsByTagName("url").item(0).getTextContent();
						xmlItem.matched_url = fTag;

						// matched_rate arrives in tenths of a percent; for example 873 becomes
						// 87.3.
						fTag = eElement.getElementsByTagName("matched_rate").item(0).getTextContent();
						if(fTag.length() > 0) {
							int rate = Integer.parseInt(fTag);
							xmlItem.matched_rate = rate/10.0;
						}

						xmlItem.ext1 = eElement.getElementsByTagName("ext1").item(0).getTextContent();
						xmlItem.ext2 = eElement.getElementsByTagName("ext2").item(0).getTextContent();
						xmlItem.ext3 = eElement.getElementsByTagName("ext3").item(0).getTextContent();
						xmlItem.ext4 = eElement.getElementsByTagName("ext4").item(0).getTextContent();
						xmlItem.ext5 = eElement.getElementsByTagName("ext5").item(0).getTextContent();
					}
					System.out.println("DATE TIME : " + xmlItem.eDateTime);
					System.out.println("CH : " + xmlItem.eCh);
					System.out.println("NAME : " + xmlItem.matched_name);
					System.out.println("GROUP : " + xmlItem.matched_group);
					System.out.println("RATE : " + xmlItem.matched_rate);
					System.out.println("URL : " + xmlItem.matched_url);
					System.out.println("INFO1 : " + xmlItem.ext1);
					System.out.println("INFO2 : " + xmlItem.ext2);
					System.out.println("INFO3 : " + xmlItem.ext3);
					System.out.println("INFO4 : " + xmlItem.ext4);
					System.out.println("INFO5 : " + xmlItem.ext5);
				} else if (xmlItem.eType == nEventType.eMF_EVNT_ENVIR_SENSOR) {
					// Maps the sensor element name to the subtype that onMessageReceived uses to
					// pick the label and unit; an unknown name leaves eSubType unchanged.
					if (metaEventFilterTag.equals("temperature")) xmlItem.eSubType = 0;
					else if (metaEventFilterTag.equals("humidity")) xmlItem.eSubType = 1;
					else if (metaEventFilterTag.equals("co2")) xmlItem.eSubType = 2;
					else if (metaEventFilterTag.equals("tvoc")) xmlItem.eSubType = 3;
					else if (metaEventFilterTag.equals("pm2.5")) xmlItem.eSubType = 4;
					else if (metaEventFilterTag.equals("pm10.0")) xmlItem.eSubType = 5;
					fTag = eElement.getElementsByTagName("current").item(0).getTextContent();
					xmlItem.curValue = fTag;
					fTag = eElement.getElementsByTagName("setting").item(0).getTextContent();
					xmlItem.setValue = fTag;

					System.out.println("SUBTYPE : " + metaEventFilterTag);
					System.out.println("CUR : " + xmlItem.curValue);
					System.out.println("SET : " + xmlItem.setValue);
					System.out.println("RULE : " + xmlItem.rule);
				} else if (xmlItem.eType == nEventType.eMF_EVNT_HIK_GATE) {
					fTag = eElement.getElementsByTagName("matched").item(0).getTextContent();
					if (fTag.length() > 0) {
						xmlItem.nMatched = Integer.parseInt(fTag);
					}
					fTag = eElement.getElementsByTagName("name").item(0).getTextContent();
					xmlItem.matched_name = fTag;

					// Temperature arrives scaled by 1000, so "36500" becomes 36.5; empty text
					// keeps the previous value.
					fTag = eElement.getElementsByTagName("temperature").item(0).getTextContent();
					if(fTag.length() > 0) {
						double rate = Double.parseDouble(fTag);
						xmlItem.temperature =  rate/1000.0;
					}
					fTag = eElement.getElementsByTagName("mask").item(0).getTextContent();
					if(fTag.length() > 0) {
						// Any non-empty mask text other than "1" counts as not worn; empty text
						// keeps the previous value.
						xmlItem.bsetmask = fTag.equals("1");
					}
					fTag = eElement.getElementsByTagName("temperature_unit").item(0).getTextContent();
					xmlItem.temperature_unit = fTag;

					fTag = eElement.getElementsByTagName("picturesNumber").item(0).getTextContent();
					xmlItem.picturesNumber = fTag;

				} else if (xmlItem.eType == nEventType.eMF_EVNT_EXTENSION) {
					// Reads <detection> as an integer, so it must be present and numeric.
					int detection = Integer.parseInt(eElement.getElementsByTagName("detection").item(0).getTextContent());
					xmlItem.detection = detection;

					System.out.println("SUBTYPE : " + xmlItem.eSubType);
					System.out.println("DETECTION : " + xmlItem.detection);
				}
			}
		}

		System.out.println("----------------------------");

		// XML Latest save to AppMain
		AppMain.getInstance().setXmlLatestEvent(xmlItem);
	}

	// method to convert String to XML document
	private static Document convertStringToXMLDocument(String xmlString) {
		// Parser that produces DOM object trees from XML content
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// Refuse DOCTYPE declarations and entity expansion where the parser supports it
		try {
			// This parser feature rejects documents with a DOCTYPE; a parser that lacks it throws
			// ParserConfigurationException, which is ignored so parsing still goes on.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		// Leaves entity references unexpanded in the resulting tree.
		factory.setExpandEntityReferences(false);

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
