/*
 * Produces a Bitmap for a member's picture. It downloads the image from IMAGE_URL plus the given
 * path. When the path is empty, "null" or "NULL", it instead picks a default drawable by gender
 * code. man_women_a is used when neither step gives an image. The result is held in the static
 * field resultimage before it is returned. downloadFile blocks on the network, so callers run it
 * off the UI thread, as SearchResultsActivity does.
 */
package com.ralriLor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SetProfileImage extends MainActivity
{
	 public static Bitmap resultimage = null;

	 static Bitmap setMemberImage(String imageurl,int gender,Context context)
	 {
		 // Only these three exact strings count as a missing picture.
		 if(imageurl.equals("null")||imageurl.equals("NULL")||imageurl.equals(""))
		 {
			 // No picture: use the default image for the member's gender
			 switch(gender)
			 {
			 // Codes 1, 2, 4 and 8 match the labels in SearchResultsActivity. Any other code
			 // clears resultimage, so the default picture below is used.
			 case 1 :
				// Gender codes 1, 2, 4 and 8 match the labels in SearchResultsActivity.
				resultimage=BitmapFactory.decodeResource(context.getResources(), R.drawable.women);
				break;
			 case 2 :
			    resultimage=BitmapFactory.decodeResource(context.getResources(), R.drawable.man_1);
				break;
			 case 4 :
				resultimage=BitmapFactory.decodeResource(context.getResources(),R.drawable.man_women);
				break;
			 case 8 :
				resultimage=BitmapFactory.decodeResource(context.getResources(),R.drawable.man_women_a);
				break;
			 default :
				resultimage=null;
				break;
			 }
		 }
		 else
		 {
			 // IMAGE_URL is MainActivity's base address; the member's path is appended to it.
			 String url1=IMAGE_URL+imageurl;
			 resultimage=downloadFile(url1);
		}
		 // Covers a failed download and an unknown gender code. For example, code 16 with no
		 // picture gives null and then man_women_a.
		 if(resultimage==null)
		 {
	        Log.i("resultimage",""+resultimage+"");
		    resultimage=BitmapFactory.decodeResource(context.getResources(), R.drawable.man_women_a);
		 }
	    return resultimage;
	}
	 /**
	  * Returns null when an IOException occurs, or when decodeStream cannot decode the bytes.
	  */
	 public static Bitmap downloadFile(String fileUrl)
	 {
		  Bitmap bmImg = null;
		  URL myFileUrl = null;          
		  try 
		  {
			myFileUrl= new URL(fileUrl);
		  } 
		  catch (MalformedURLException e) 
		  {
			e.printStackTrace();
		  }
		  try 
		  {
		    HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
		    conn.setDoInput(true);
		    conn.connect();
		    InputStream is = conn.getInputStream();
		    bmImg = BitmapFactory.decodeStream(is);
		    is.close();
		    conn.disconnect();
		  } 
		  catch (IOException e) 
		  {
		    e.printStackTrace();
		  }
		  return bmImg;
	 }
}
