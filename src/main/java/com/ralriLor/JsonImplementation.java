package com.ralriLor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds only static members, and SITE_URL is used unqualified, so it is reached through
 * the superclass chain.
 */
public class JsonImplementation extends MainActivity{
	
	/**
	 * Each flag value fixes which keys are read and what is written on failure. For most flags,
	 * "count" is "1" on success and "0" or the server's count on failure. In the array branches,
	 * later elements overwrite earlier ones under the same keys, so only the last element's values
	 * survive. For example, a "result" array of three users leaves the third user's fields.
	 */
	public static Map<String, String> SelectJsonActivity(String url, int flag)
	{
		// The map is returned even after a failure, so puts that ran before an exception stay. In
		// case 3, for example, if "headline" is missing, profileimage, sex and matchsex are
		// already in the map when the fallback count is added.
		Map<String, String> parseddata = new HashMap<String, String>();
		// This stays null when the reply text does not parse. The fallback ternaries below use
		// that to tell non-JSON text apart from a parsed object that lacks a field.
		JSONObject JsonData = null;
		String result=null;
		String mainurl;
		
		
		// The handled flags are 1 to 11, 14 to 25, and 33. Any other value, such as 12 or 13,
		// reaches default.
		switch(flag){
		case 33:
			Log.d("URL=============" , SITE_URL+url);
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			Log.d("SALT RESPONSE ..............", result);
			try 
			{
				// A 404 or an unknown host makes GetJsonData return an object with an empty
				// "Salt", so this branch then gives Salt "" with count "1". Other failures return
				// only {"count":"0"}, so getString("Salt") throws and count becomes "0".
				parseddata.put("Salt", new JSONObject(result).getString("Salt"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				parseddata.put("count", "0");
				Log.d("=========Internet Error 4", e.toString());
			}
			break;
			
		case 24:
			Log.d("URL=============" , SITE_URL+url);
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			Log.d("SIGNUP RESPONSE ..............", result);
			try
			{
				// parse once to validate the response before reading fields
				new JSONObject(result);
			    
				JsonData = new JSONObject(result);
				parseddata.put("Profile_Id", JsonData.getString("Profile_Id"));
				parseddata.put("Profile_Pic", JsonData.getString("Profile_Pic"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				// If Profile_Id was read but Profile_Pic is missing, this overwrites Profile_Id
				// with "". After any failure, the map holds all four keys, with the literal text
				// "null" for the picture and sex.
				parseddata.put("count", "0");
				parseddata.put("Profile_Id", "");
				parseddata.put("Profile_Pic", "null");
				parseddata.put("sex", "null");
				Log.d("=========Internet Error 4", e.toString());
			}
			break;
			
		case 1:
			mainurl = SITE_URL+url;
			Log.d("URL=============", mainurl);
			result=GetJsonData(mainurl);
			try
			{
				JsonData = new JSONObject(result);
				parseddata.put("profile_id", JsonData.getString("profile_id"));
				parseddata.put("Profile_Pic", JsonData.getString("Profile_Pic"));
				parseddata.put("sex", JsonData.getString("sex"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				// Unlike case 24, this failure path sets no profile_id. The key is either absent
				// or keeps a value read before the exception.
				parseddata.put("count", "0");
				parseddata.put("Profile_Pic", "null");
				parseddata.put("sex", "null");
				Log.d("=========Internet Error 4", e.toString());
			}
			break;
			
		case 2:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try {
				JsonData= new JSONObject(result);
				// After a successful constructor, JsonData is never null here, so getString always
				// runs. A 404 or unknown host gives the object {"Salt":""}, which has no count, so
				// count becomes "no". Other failures return {"count":"0"} and give "0".
				parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
			} catch (JSONException e)
			{
				parseddata.put("count", "no");
			}
			break;
		case 3:
			mainurl = SITE_URL+url;
			Log.i(" Value ", mainurl);
			result=GetJsonData(mainurl);
			try {
				Log.i("Print the Value ", "" + result);
				JsonData = new JSONObject(result);
			
				parseddata.put("profileimage", JsonData.getString("Profile_Image"));
				parseddata.put("sex",JsonData.getString("sex"));
				parseddata.put("matchsex", JsonData.getString("match_sex"));
				parseddata.put("headline", JsonData.getString("headline"));
				parseddata.put("dob", JsonData.getString("birthdate"));
				parseddata.put("matchagerange", JsonData.getString("match_agerange"));
				parseddata.put("generaldescr", JsonData.getString("general_description"));
				parseddata.put("count", "1");
				
				
			} catch (JSONException e) {
				// A reply that is not JSON at all gives a count of "0"; a parsed reply missing a
				// field falls back to the server's "count".
				try {
					// After a 404 or unknown host the reply object holds only "Salt", so this
					// getString throws too. The map then ends with no "count" key at all. Cases 5
					// to 9 behave the same way.
					parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			
			}
			break;
		case 4:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try
			{
			    JsonData = new JSONObject(result);
			    Log.i("urlof the given", result);
				// On any failure this branch writes nothing, so an empty map is the only sign of
				// failure. Case 14 works the same way under the key "message".
				parseddata.put("signupuser", JsonData.getString("Message"));
			}catch (JSONException e) 
			{
				
			}
			break;
		case 5:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			Log.d("Chat sending result",result);
			{
				try 
				{
					JsonData = new JSONObject(result);
					parseddata.put("message", JsonData.getString("Message"));
					parseddata.put("Time", JsonData.getString("Time"));
					parseddata.put("count", "1");
				} catch (JSONException e)
				{
					
					try {
						parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			break;
		// Cases 6, 7, 8 and 9 follow one pattern: read one string field, set count "1", and on
		// failure copy the server's count. The "count" key is left absent when the reply object
		// has none.
		case 6:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try 
			{
				JsonData = new JSONObject(result);
				parseddata.put("aboutus", JsonData.getString("About_us"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				try {
					parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
			
		case 7:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try 
			{
				JsonData = new JSONObject(result);
				parseddata.put("terms", JsonData.getString("Terms"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				try {
					parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
		case 8:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try 
			{
				JsonData = new JSONObject(result);
				parseddata.put("privacy", JsonData.getString("Privacy"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				try {
					parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
		case 9:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			Log.i("mainurl", mainurl);
			try 
			{
				JsonData = new JSONObject(result);
				parseddata.put("message", JsonData.getString("Message"));
				parseddata.put("count", "1");
			}catch (JSONException e) 
			{
				try {
					parseddata.put("count", JsonData == null ? "0" : JsonData.getString("count"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
		case 10:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try{
				
				// If the reply has no "result" array, or any element lacks a field, "nomsg" is set
				// to "1". The fields already written stay in the map. An empty array writes
				// nothing, so neither "count" nor "nomsg" appears.
				JSONArray jArray = new JSONObject(result).getJSONArray("result");
				for(int i=0;i<jArray.length();i++){
					JSONObject json_data=jArray.getJSONObject(i);
					
				parseddata.put("message_id",  json_data.getString("message_id"));
				parseddata.put("recipient_id", json_data.getString("recipient_id"));
				parseddata.put("conversation_id", json_data.getString("conversation_id"));
				parseddata.put("subject", json_data.getString("subject"));
				parseddata.put("username", json_data.getString("username"));
				parseddata.put("DateTime", json_data.getString("DateTime"));
				// Example with three elements, where the third lacks "sex": keys up to "text" hold
				// element three's values, "sex" and "Profile_Image" still hold element two's,
				// "count" is "2", and "nomsg" is "1".
				parseddata.put("text", json_data.getString("text"));
				parseddata.put("sex", json_data.getString("sex"));
				parseddata.put("Profile_Image", json_data.getString("Profile_Image"));
				parseddata.put("count", "2");
				}
				}catch(JSONException e){
					parseddata.put("nomsg", "1");
					Log.d("ERROR 4.........", parseddata.toString());
				}
			break;
        // This is the same as case 10, with "sender_id" added. A missing sender_id stops the loop
        // at that element in the same way.
        case 11:
        	mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try{
				
				JSONArray jArray = new JSONObject(result).getJSONArray("result");
				for(int i=0;i<jArray.length();i++){
					JSONObject json_data=jArray.getJSONObject(i);
					
				parseddata.put("message_id",  json_data.getString("message_id"));
				parseddata.put("recipient_id", json_data.getString("recipient_id"));
				parseddata.put("sender_id", json_data.getString("sender_id"));
				parseddata.put("conversation_id", json_data.getString("conversation_id"));
				parseddata.put("subject", json_data.getString("subject"));
				parseddata.put("username", json_data.getString("username"));
				parseddata.put("DateTime", json_data.getString("DateTime"));
				parseddata.put("text", json_data.getString("text"));
				parseddata.put("sex", json_data.getString("sex"));
				parseddata.put("Profile_Image", json_data.getString("Profile_Image"));
				parseddata.put("count", "2");
				}
				}catch(JSONException e){
					parseddata.put("nomsg", "1");
					Log.d("ERROR 4.........", parseddata.toString());
				}
			break;
	    case 14:
			 mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			try 
			{
				JsonData = new JSONObject(result);
				parseddata.put("message", JsonData.getString("Message"));
			}catch (JSONException e) 
			{
				
			}
			break;
		case 15:
			 mainurl = SITE_URL+url;
				result=GetJsonData(mainurl);
				Log.i("url", mainurl);
			try {
				
				JsonData = new JSONObject(result);
				// The value is discarded. The call acts as a check: a reply without a "count"
				// convertible to an int throws here, and the map stays empty. Cases 18, 19, 21, 22
				// and 23 use the same check.
				JsonData.getInt("count"); 
				JSONArray jArray = JsonData.getJSONArray("result");
				 for (int i = 0; i < jArray.length(); i++) {
					   JSONObject json_data = jArray.getJSONObject(i);
					   parseddata.put("criterion_id",json_data.getString("criterion_id")); 
					   parseddata.put("criterion_name",json_data.getString("criterion_name"));
					  
					  }
			}catch (JSONException e) {
				
			}
			break;
		case 16:
			 mainurl = SITE_URL+url;
				Log.i("url", mainurl);
				result=GetJsonData(mainurl);
			try {
				
				JsonData = new JSONObject(result);
				Log.d("url", result);
				JSONArray jArray = JsonData.getJSONArray("result");
				 for (int i = 0; i < jArray.length(); i++) {
					   JSONObject json_data = jArray.getJSONObject(i);
					   parseddata.put("Profile_Id ",json_data.getString("Profile_Id")); 
					   parseddata.put("username", json_data.getString("username"));
					   parseddata.put("sex", json_data.getString("sex"));
					   parseddata.put("DOB", json_data.getString("DOB"));
					   parseddata.put("custom_location", json_data.getString("custom_location"));
					   parseddata.put("Country_str_name", json_data.getString("Country_str_name"));
					   parseddata.put("Profile_Pic", json_data.getString("Profile_Pic"));
					  
					  }
			}catch (JSONException e) {
				
			}
			break;
		// Case 17 reads the same six fields as cases 18, 21 and 22 but has no count check. A reply
		// without "count" can therefore still fill the map here.
		case 17:
			 mainurl = SITE_URL+url;
				Log.i("url", mainurl);
				result=GetJsonData(mainurl);
			try {
				
				JsonData = new JSONObject(result);
				Log.d("url", result);
				JSONArray jArray = JsonData.getJSONArray("result");
				 for (int i = 0; i < jArray.length(); i++) {
					   JSONObject json_data = jArray.getJSONObject(i);
					   parseddata.put("username", json_data.getString("username"));
					   parseddata.put("sex", json_data.getString("sex"));
					   parseddata.put("DOB", json_data.getString("DOB"));
					   parseddata.put("custom_location", json_data.getString("custom_location"));
					   parseddata.put("Country_str_name", json_data.getString("Country_str_name"));
					   parseddata.put("Profile_Pic", json_data.getString("Profile_Pic"));
					  }
			}catch (JSONException e) {
				
			}
			break;
			
		case 19:
			 mainurl = SITE_URL+url;
				result=GetJsonData(mainurl);
				Log.i("url", mainurl);
			try {
				
				JsonData = new JSONObject(result);
				JsonData.getInt("count"); 
				JSONArray jArray = JsonData.getJSONArray("result");
				 for (int i = 0; i < jArray.length(); i++) {
					   JSONObject json_data = jArray.getJSONObject(i);
					   // Here criterion_name is written before criterion_id. If an element lacks
					   // criterion_id, that element's name stays paired with the previous
					   // element's id.
					   parseddata.put("criterion_name",json_data.getString("criterion_name")); 
					   parseddata.put("criterion_id",json_data.getString("criterion_id"));
					  }
			}catch (JSONException e) {
				
			}
			break;
		case 20:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
			
		try
		{
			// Case 20 reads the same fields as case 3 into the same keys, but it never writes
			// "count" and ignores failures. Partial maps are returned without a marker.
			JSONObject JsonData1 = new JSONObject(result);
			parseddata.put("profileimage", JsonData1.getString("Profile_Image"));
			parseddata.put("sex", JsonData1.getString("sex"));
			parseddata.put("matchsex", JsonData1.getString("match_sex"));
			parseddata.put("headline", JsonData1.getString("headline"));
			parseddata.put("dob", JsonData1.getString("birthdate"));
			parseddata.put("matchagerange", JsonData1.getString("match_agerange"));
			parseddata.put("generaldescr", JsonData1.getString("general_description"));
		}catch (JSONException e) 
		{
			
		}
		break;
		
		case 25:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
		try {
			Log.i("Result .......", result);
			// Unlike case 7, this reads "Terms" with no count. On failure the map is empty.
			parseddata.put("terms", new JSONObject(result).getString("Terms"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		break;
		case 18:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
		try 
		{
			JsonData= new JSONObject(result);
			JsonData.getInt("count");
			JSONArray jArray = JsonData.getJSONArray("result");
			for(int i=0;i<jArray.length();i++)
			{
				   JSONObject json_data = jArray.getJSONObject(i);
				   parseddata.put("username", json_data.getString("username"));
				   parseddata.put("sex", json_data.getString("sex"));
				   parseddata.put("DOB", json_data.getString("DOB"));
				   parseddata.put("custom_location", json_data.getString("custom_location"));
				   parseddata.put("Country_str_name", json_data.getString("Country_str_name"));
				   parseddata.put("Profile_Pic", json_data.getString("Profile_Pic"));
			}
		} catch (JSONException e)
		{
			
		}
		break;
		case 21:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
		try
		{
			JSONObject JsonData1 = new JSONObject(result);
			JsonData1.getInt("count");
			JSONArray jArray = JsonData1.getJSONArray("result");
			for(int i=0;i<jArray.length();i++)
			{
				   JSONObject json_data = jArray.getJSONObject(i);
				   parseddata.put("username", json_data.getString("username"));
				   parseddata.put("sex", json_data.getString("sex"));
				   parseddata.put("DOB", json_data.getString("DOB"));
				   parseddata.put("custom_location", json_data.getString("custom_location"));
				   parseddata.put("Country_str_name", json_data.getString("Country_str_name"));
				   parseddata.put("Profile_Pic", json_data.getString("Profile_Pic"));
			}
		}catch (JSONException e) 
		{
			
		}
		break;
		
		case 22:
			mainurl = SITE_URL+url;
			result=GetJsonData(mainurl);
		try 
		{
			JSONObject JsonData1= new JSONObject(result);
			JsonData1.getInt("count");
			JSONArray jArray = JsonData1.getJSONArray("result");
				for(int i=0;i<jArray.length();i++)
				{
					   JSONObject json_data = jArray.getJSONObject(i);
					   parseddata.put("username", json_data.getString("username"));
					   parseddata.put("sex", json_data.getString("sex"));
					   parseddata.put("DOB", json_data.getString("DOB"));
					   parseddata.put("custom_location", json_data.getString("custom_location"));
					   parseddata.put("Country_str_name", json_data.getString("Country_str_name"));
					   parseddata.put("Profile_Pic", json_data.getString("Profile_Pic"));
				}
				
		} catch (JSONException e)
		{
			
		}
		break;
		
		case 23:
			mainurl = SITE_URL+url;
			Log.i("url", mainurl);
			result=GetJsonData(mainurl);
		try 
		{
			JSONObject JsonData1 = new JSONObject(result);
			JsonData1.getInt("count");
			JSONArray jArray = JsonData1.getJSONArray("result");
				for(int i=0;i<jArray.length();i++)
				{
					   JSONObject json_data = jArray.getJSONObject(i);
					   // Only criterion_id is kept, so the map ends with the last element's id. It
					   // stays empty when the array is empty.
					   parseddata.put("criterion_id",json_data.getString("criterion_id"));
				}	
		} catch (JSONException e)
		{
			
		}
		
			break;
		default:
			// An unhandled flag returns an empty map without making any request.
			break;
		}
		return parseddata;
	}
	
	
	public static JSONObject getJSONfromURL(String url) {

		String mainurl;
		String result;
		JSONObject JsonData=null;
	
		mainurl =SITE_URL+url;
		result=GetJsonData(mainurl);
	
		try 
		{
			
		JsonData= new JSONObject(result);
		
		}catch(JSONException e) 
		{
			try {
				JsonData= new JSONObject(result);
				JsonData.put("count","0");
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
		return JsonData;
	}
	
	
	
	/**
	 * Blocks until the reply arrives or a timeout fires, so it belongs off Android's main thread.
	 * Outcomes: a 200 with a body returns that body; a 404 or UnknownHostException returns
	 * {"Salt":""}; any other exception, including timeouts, returns {"count":"0"}; any other
	 * status, or a 200 without an entity, also gets {"count":"0"} from the fallback below.
	 */
	public static String GetJsonData(String url)
	{
		String result = "";
		InputStream instream = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		
		// The timeouts are set on this request's parameters, so they apply only to this GET.
		setTimeouts(httpget.getParams());
        try
       {
		
		   HttpResponse response = httpclient.execute(httpget);
				if(response.getStatusLine().getStatusCode()==200)	
				{
					HttpEntity entity = response.getEntity();
					if (entity != null)
						instream = entity.getContent();
					else
						Log.d("...NoResponse....ERROR", "");
										
				}
				
				// This status check is separate from the 200 check. Each status sets instream in
				// at most one place.
				if(response.getStatusLine().getStatusCode()==404)
				{
					JSONObject js1 = new JSONObject();
					
					try {
						js1.put("Salt", "");
						
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					String resultjson=js1.toString();
					byte []inputdata=resultjson.getBytes();
					instream = new ByteArrayInputStream(inputdata);
					Log.d("........INSTREAM..... HOST",instream.toString());
				}
				
	     }catch (UnknownHostException e) 
		 {
				Log.d("........Internet Error..... salt", e.toString());
				JSONObject js1 = new JSONObject();
				
				try {
					js1.put("Salt", "");
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String resultjson=js1.toString();
				byte []inputdata=resultjson.getBytes();
				instream = new ByteArrayInputStream(inputdata);
				Log.d("........INSTREAM..... HOST",instream.toString());
		 }catch(Exception e) 
		  {
			  Log.d("........Internet Error..... 1", e.toString());
			  Log.d("SALT RESPONSE ..............", result);
			  JSONObject js1 = new JSONObject();
			  try {
				js1.put("count","0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String resultjson=js1.toString();
			byte []inputdata=resultjson.getBytes();
			instream = new ByteArrayInputStream(inputdata);
			Log.d("........INSTREAM..... 1",instream.toString());
		  }
		// instream stays null when the status is neither 200 nor 404, or when a 200 response has
		// no entity; those are answered like a failed request, with a count of "0".
		if (instream == null)
			instream = new ByteArrayInputStream("{\"count\":\"0\"}".getBytes());
		// The body is read before the connection manager is shut down. Shutdown closes the
		// connection that the entity stream reads from.
		String str= convertStreamToString(instream);
		// The client is made for this one request, so its connections are released here.
		httpclient.getConnectionManager().shutdown();
		return str;
		
	}
	
	/**
	 * The limit for socket reads, in milliseconds (5000 ms is five seconds). It applies to each
	 * wait for data, not to the whole transfer.
	 */
	private static final int SOCKET_TIMEOUT = 5000; 
	/**
	 * The limit for opening the TCP connection, in milliseconds.
	 */
	private static final int CONNECTION_TIMEOUT = 5000;
	/**
	 * The limit for obtaining a connection from the connection manager. It is a long because
	 * ConnManagerPNames.TIMEOUT is set through setLongParameter.
	 */
	private static final long MCC_TIMEOUT = 5000;
	 /**
	  * Writes the three limits into the given parameter set. The request must be built before this
	  * is called and executed after it.
	  */
	 private static void setTimeouts(HttpParams httpParameters) {
			httpParameters.setLongParameter(ConnManagerPNames.TIMEOUT, MCC_TIMEOUT);
			httpParameters.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
			httpParameters.setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT);
			
		}
	 
	 /**
	  * Joins the stream's lines, adding "\n" after each one. A non-empty reply therefore always
	  * ends with a newline, and CR LF line endings become LF. For example, {"count":"0"} comes
	  * back with one trailing newline, which JSONObject ignores as whitespace. On an IOException,
	  * the text read so far is returned, possibly empty. The stream is closed in every case.
	  */
	 private static String convertStreamToString(InputStream inputStream) 
	 {
		 BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
		 StringBuilder stringBuilder = new StringBuilder();
		 String line = null;
		 try 
		 {
		 	while ((line = bufferReader.readLine()) != null)
		 	{
		 		stringBuilder.append(line+"\n");
		 	}
		 } catch (IOException e)
		 {
		 	Log.d("--------Internet Error 2", e.toString());
		 	e.printStackTrace();
		 } 
		 finally
		 {
		 	try
		 	{
		 		inputStream.close();
		 	} catch (IOException e) 
		 	{
		 		Log.d("========Internet Error 3", e.toString());
		 		e.printStackTrace();
		 	}
		 }
		 return stringBuilder.toString();
	 }
	
}
