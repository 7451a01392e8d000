/*
 * Shows every message of one conversation, chosen by MainActivity.CONVERSATION_ID, and offers
 * back, reply, delete, bookmark and next/previous actions. onCreate binds the toolbar buttons and
 * starts LongOperation, which loads Conversation_Details, fills mylist and overwrites several
 * MainActivity statics with row values before the adapter is built. Delete asks for confirmation
 * in showAlert, after which DeleteMoreInboxMessage removes the conversation and returns to
 * MailboxActivity. Next and Previous walk the *_SENT arrays filled by the sent list, and Bookmark
 * sends its request from a plain thread. All of these pass ids through MainActivity statics rather
 * than Intent extras.
 */
package com.ralriLor;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailboxSentinsidemessageActivity extends ListActivity {
	private ImageButton MailkboxButton;
	private ImageButton ReplyButton;
	private ImageButton Bookmark_Button;
	private ImageButton NextMessage_Button;
	private ImageButton PrevMessage_Button;
	int flag_bookmark;
	TextView headline;
	/**
	 * Holds the map returned by SelectJsonActivity for the latest bookmark or delete request; both
	 * write it from a background thread.
	 */
	Map<String, String> result= new HashMap<String, String>();
	public AlertDialog.Builder alertbox;
	/**
	 * Rows for the adapter. The list is cleared at the start of each load so that a reload does
	 * not repeat rows.
	 */
	ArrayList<HashMap<String, Object>> mylist =  new ArrayList<HashMap<String,Object>>();
	HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * nofcoversation holds the number of rows in the loaded conversation and decides the toolbar
	 * text.
	 */
	int noconver,nofcoversation,current;
	TextView Text_NoofMessages,Text_Subject;
	private ImageButton DeleteButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    
	   setContentView(R.layout.mailboxconversationwithmember);
	   
	    // headline and Text_NoofMessages below look up the same toolbar view. The font is set
	    // through one, and the text, at the end of the load, through the other.
	    headline = (TextView) findViewById(R.id.toolbar);
  	  headline.setTypeface(MainActivity.Ubuntu(this));
	 
	    // This is copied before the load because LongOperation replaces MESSAGE_ID with the last
	    // row's id, so the reply screen sees the id of the message opened from the list.
	    MainActivity.REPLY_MESSAGE_ID = MainActivity.MESSAGE_ID;
	    
	     MailkboxButton = (ImageButton) findViewById(R.id.Back_Button);
	     ReplyButton = (ImageButton) findViewById(R.id.Reply_Button);
	      Text_Subject = (TextView) findViewById(R.id.subject);
	      Text_NoofMessages = (TextView) findViewById(R.id.toolbar);
	      DeleteButton= (ImageButton) findViewById(R.id.Delete_Button);
	      Bookmark_Button= (ImageButton) findViewById(R.id.Bookmark_Button);
	      NextMessage_Button= (ImageButton) findViewById(R.id.Next_Message);
	      PrevMessage_Button= (ImageButton) findViewById(R.id.Prev_message);
	    
	    	// The load runs while the listeners below are attached. A button pressed before the
	    	// load ends acts on the ids set by the previous screen.
	    	new LongOperation().execute("");
	    
	    
	       
	    DeleteButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// showAlert reads alertbox, so the builder must be created before that call.
				alertbox = new AlertDialog.Builder(MailboxSentinsidemessageActivity.this);
				showAlert();
			}
		});
	    
  		// Opens MailboxActivity and finishes this screen, so Back does not return here.
  		MailkboxButton.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View v) {
                     Intent  message = new  Intent(MailboxSentinsidemessageActivity.this , MailboxActivity.class);
                     startActivity(message);
                     finish();
 			}
 		});
  		
  		// Opens ReplyActivity without finishing, so this conversation stays on the back stack.
  		ReplyButton.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View v) {
                     Intent  message = new  Intent(MailboxSentinsidemessageActivity.this , ReplyActivity.class);
                     startActivity(message);
 			}
 		});
	    
  		Bookmark_Button.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View v) {
                     // The sent list, which opens this screen, sets BOOKMARKFLAG 2: bookmark the recipient.
                     if(MainActivity.BOOKMARKFLAG==2)
   				  {
   				      
                         // The request runs in a background thread, and the reply is shown back on the UI thread.
                         new Thread() {
                           public void run() {
                         // pid is the member's profile and bid is the recipient in RECIPIENT_ID.
                         // That is the value set by the sent list, or by LongOperation once it has
                         // read one of the member's own rows.
                         result = JsonImplementation.SelectJsonActivity("Bookmark_Profile/?pid="+MainActivity.PROFILE_ID+"&bid="+MainActivity.RECIPIENT_ID, 9); 
                         runOnUiThread(new Runnable() {
                           public void run() {
 							// A count of "0" means the request failed and shows the generic
 							// connection error; any other count shows the server's message text.
 							MainActivity.ERROR_DATA = result.get("count");

 							if( MainActivity.ERROR_DATA.equals("0"))
 				        	{
 				        		Toast.makeText(MailboxSentinsidemessageActivity.this, ""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
 				        	}
 								else 
 								{	
 									Toast.makeText(MailboxSentinsidemessageActivity.this,""+result.get("message"), Toast.LENGTH_SHORT).show();
 								}
                           }
                         });
                           }
                         }.start();
 		    		
 						
   				  }
 			} 		
 		});
  		
  		NextMessage_Button.setOnClickListener(new View.OnClickListener() {
 			
 			public void onClick(View v) {
 				int i;
 				i=0;
 				int conversationid;
 				
                     
                     // CONVERSATION_ID must hold a number. After a load it is the conversation_id
                     // of the last row.
                     conversationid=Integer.parseInt(MainActivity.CONVERSATION_ID);     			              	
    			   
 
    		    	  // Finds the first sent-list index with the current conversation and opens
    		    	  // the entry after it. With NO_OF_SENTMESSAGES 3 and a match at index 1,
    		    	  // index 2 is opened, while a match at index 2 shows "There is no more
    		    	  // message". When no index matches, the loop ends and nothing happens.
    		    	  while (i < MainActivity. NO_OF_SENTMESSAGES ) {
    		    		  
    		    		  if (conversationid == MainActivity.CONVERSATION_IDLIST_SENT[i])
    		    		  {
    		    			  if(i >= MainActivity. NO_OF_SENTMESSAGES-1)
                              {
    		    			  Toast.makeText(MailboxSentinsidemessageActivity.this, "There is no more message", Toast.LENGTH_SHORT).show();
                              }
                              else
                              {
    		    			  // The parallel arrays give the next row's ids, which are copied into
    		    			  // the statics that the target screen reads.
    		    			  MainActivity.MESSAGE_ID =  Integer.toString(MainActivity.MESSAGE_IDLIST_SENT[i+1]);
    		    			  MainActivity.CONVERSATION_ID = Integer.toString(MainActivity.CONVERSATION_IDLIST_SENT[i+1]);
    		    			  MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST_SENT[i+1];
                            	  
                            	  
                            	  Log.d(".........conersation.....",String.valueOf(MainActivity.NO_CONVERSATION));
                            	  Log.d(".........conersation ID ID .....",MainActivity.CONVERSATION_ID);
                            	  //If condition is responsible for determine, if it is one-to-one, or group
                            	  //If one-to-one, pass in Arraylist with only one item
                                     if(MainActivity.NO_CONVERSATION == 1)
                                     {
                                    	  // A single message opens in
                                    	  // MailboxinsidemessageActivity, and this screen stays
                                    	  // open underneath it.
                                    	  Intent message = new Intent(MailboxSentinsidemessageActivity.this, MailboxinsidemessageActivity.class);
 	                            		startActivity(message);
                                    }
                                    //Else If conversation_total row count is more than 1, pass in Arraylist with more than 1 items
                                     else
                                     {
                                              // finish() so the list is reloaded for the new conversation instead of keeping the old one
                                    	  Intent message = new Intent(MailboxSentinsidemessageActivity.this, MailboxSentinsidemessageActivity.class);
  	                            		 startActivity(message);
  	                            		 finish();
                                     }
                              }
    		    			   break; 
    		    		  }
    		    		  i++;
    		    	  }
 				
 			}
 		});
  		
  		PrevMessage_Button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				int conversationid;
				
                    
                    conversationid=Integer.parseInt(MainActivity.CONVERSATION_ID);     			              	
   			   
					 // Starts at the last filled index and scans backward.
					 int p = MainActivity.NO_OF_SENTMESSAGES - 1;
   		    	  // The first row has no previous message.
   		    	  while (p >= 0 ) {
   		    		  
   		    		  // Stops at the first match, so only one screen is started.
   		    		  if (conversationid == MainActivity.CONVERSATION_IDLIST_SENT[p])
   		    		  {
   		    			  // Scanning from the end means the last index holding this conversation
   		    			  // is used. With NO_OF_SENTMESSAGES 3 and a match at index 2, index 1 is
   		    			  // opened; a match at index 0 only shows the toast.
   		    			  if (p == 0)
   		    			  {
   		    			  Toast.makeText(MailboxSentinsidemessageActivity.this, "You are now in first message", Toast.LENGTH_SHORT).show();
   		    			  break;
   		    			  }
   		    			  // The entry before the match supplies the ids, just as Next takes the
   		    			  // entry after it.
   		    			  MainActivity.MESSAGE_ID =  Integer.toString(MainActivity.MESSAGE_IDLIST_SENT[p-1]);
   		    			  MainActivity.CONVERSATION_ID = Integer.toString(MainActivity.CONVERSATION_IDLIST_SENT[p-1]);
   		    			  MainActivity.NO_CONVERSATION = MainActivity.NO_CONVERSATION_LIST_SENT[p-1];
   		    			  
   		    			  
   		    			 //If condition is responsible for determine, if it is one-to-one, or group
                       	  //If one-to-one, pass in Arraylist with only one item
                               if(MainActivity.NO_CONVERSATION == 1)
                               {
                              	  Intent message = new Intent(MailboxSentinsidemessageActivity.this, MailboxinsidemessageActivity.class);
	                            		startActivity(message);
                               }
                               //Else If conversation_total row count is more than 1, pass in Arraylist with more than 1 items
                               else
                               {
                            	   Intent message = new Intent(MailboxSentinsidemessageActivity.this, MailboxSentinsidemessageActivity.class);
 	                            		startActivity(message);
 	                            		finish();  
                               }
                               break;
   		    		  }
					  p--;
   		    	  }
 			}
 		});
		
	}
	
	  /**
	   * Sets the question and both buttons on the builder made by the Delete listener, then shows
	   * the dialog. Only "Yes" leads to DeleteMessage; "No" just closes the dialog.
	   */
	  public void showAlert(){
          
	     alertbox.setMessage("Are you sure you want to delete this message?");


          alertbox.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {


           public void onClick(DialogInterface arg0, int arg1) {
                  
            	  DeleteMessage();
                 
           }
       });

          alertbox.setNegativeButton("No",
          new DialogInterface.OnClickListener() {

   
           public void onClick(DialogInterface arg0, int arg1) {
                 arg0.dismiss();

           }
       });

       alertbox.show();
 }
	  
	  protected void DeleteMessage() {
		  // A new task is made on each call, since an AsyncTask instance can be executed only
		  // once.
		  new DeleteMoreInboxMessage().execute("");
	}
	
  private class DeleteMoreInboxMessage extends AsyncTask<String, Void, String> {
	     

			@Override
			protected String doInBackground(String... params) {
			    // Deletes the whole conversation in CONVERSATION_ID for PROFILE_ID. The count and
			    // message are copied into statics because onPostExecute's own parameter, also
			    // named result, hides this field.
			    result = JsonImplementation.SelectJsonActivity("DeleteConversationNew/?pid="+MainActivity.PROFILE_ID+"&cid="+MainActivity.CONVERSATION_ID, 9); 
					MainActivity.ERROR_DATA = result.get("count");
					MainActivity.MESSAGERESPONSE=result.get("message");
			 				
						 return null;
			}
			
	     
    /**
     * The dialog from onPreExecute is dismissed first. A count of "0" keeps the user here with a
     * connection error. "Success" or any other reply shows its toast, then returns to
     * MailboxActivity and closes this screen.
     */
    @Override
    protected void onPostExecute(String result) {
            // NOTE: You can call UI Element here.
    	// Show any data error returned from a failed callback or "connection error" 
    		MainActivity.PROGRESSDIALOG.dismiss();
    	if( MainActivity.ERROR_DATA.equals("0"))
    	{
    		Toast.makeText(MailboxSentinsidemessageActivity.this, ""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
    	}
    	else if(MainActivity.MESSAGERESPONSE.equals("Success") )
        {
    		Toast.makeText(MailboxSentinsidemessageActivity.this,"Message Deleted", Toast.LENGTH_SHORT).show();
	    		Intent  message = new  Intent(MailboxSentinsidemessageActivity.this , MailboxActivity.class);
                startActivity(message);
                finish();
                      	
        }
    		else
    		{
    			Toast.makeText(MailboxSentinsidemessageActivity.this,"Message Error", Toast.LENGTH_SHORT).show();
    			Intent  message = new  Intent(MailboxSentinsidemessageActivity.this , MailboxActivity.class);
                startActivity(message);
                finish();
    		}
 	    
    }

    @Override
    protected void onPreExecute() {
           
    	MainActivity.PROGRESSDIALOG = ProgressDialog.show(MailboxSentinsidemessageActivity.this, "",
                    "Deleting...");
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
    }
	
	/**
	 * Binds the Bitmap stored under "image" to member_photo. Text columns return false and are
	 * left to SimpleAdapter's default binding.
	 */
	public class MyViewBinder implements SimpleAdapter.ViewBinder{

		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bound = false;
		    if (view instanceof ImageView & data instanceof Bitmap) {
		            ImageView iv = (ImageView) view;
		            Bitmap bm = (Bitmap) data;
		            iv.setImageBitmap(bm);

		            bound = true;
		    }

			return bound;
			
		}
		
	}
	
	private class LongOperation extends AsyncTask<String, Void, String> {
	     

		@Override
		protected String doInBackground(String... params) {
						
			mylist.clear();
			
	
						 	// Loads the messages of the conversation in CONVERSATION_ID. The
						 	// reply's count goes to ERROR_DATA, and a JSONException below sets it
						 	// to "0".
						 	JSONObject json = JsonImplementation.getJSONfromURL("Conversation_Details/?id="+MainActivity.CONVERSATION_ID);
	
						        try {
						        	
						        	
        							//Check Connection works fine with json call
        							MainActivity.ERROR_DATA = json.getString("count");
        							try
        							{
        							// As in the sent list, a "Message" key marks an empty
        							// conversation: NO_MESSAGE ends as "NO" when the key exists
        							// and "1" when getString throws.
        							MainActivity.NO_MESSAGE = json.getString("Message");
        							MainActivity.NO_MESSAGE = "NO";
        							}catch (JSONException e) {
                                        
        								MainActivity.NO_MESSAGE = "1";
                                       e.printStackTrace();
        							} 
        							
        							Log.d("NOMESSAGE VALUE",MainActivity.NO_MESSAGE);
	
						            MainActivity.ERROR_DATA = json.getString("count");

						            JSONArray mialboxdata = json.getJSONArray("result");
						            

						             nofcoversation = mialboxdata.length(); 
	
						            for (int i=0; i< mialboxdata.length();i++)
						            {
						            	  HashMap<String, Object> map = new HashMap<String, Object>();
	
						                JSONObject e = mialboxdata.getJSONObject(i);
						                // For a single message the header is its subject, cut to
						                // the first 9 characters plus ".." when longer, so
						                // "Weekend plans" becomes "Weekend p..". With several rows
						                // the header is the count, such as "4 MESSAGES".
						                if(nofcoversation <= 1)
						                {
						                	MainActivity.NO_OF_MESSAGES = e.getString("subject");
						                	if( MainActivity.NO_OF_MESSAGES.length()> 9)
	    					                {
						                	MainActivity.NO_OF_MESSAGES = MainActivity.NO_OF_MESSAGES.substring(0,9)+"..";
	    					                 }
						                
						                }
						                else
						                {
						                MainActivity.NO_OF_MESSAGES = String.valueOf(nofcoversation)+" MESSAGES";
						                }
						               
	
						                //get username, if it is equivalent to the username of the logged-in user,
						                // change username to Me
	
						                String user = e.getString("username");
						                   
						                    if(user.equals(MainActivity.USERNAME))
						    				{
						                     map.put("username","Me");
						                     // The member's own rows name the other member as recipient, whom Bookmark stores.
						                     MainActivity.RECIPIENT_ID = e.getString("recipient_id");
						    				}
						    				else 
						    				{
						    				 map.put("username",""+e.getString("username"));
						    				}
						                
						                map.put("id", String.valueOf(i));
						                
						                Log.d("username  ORGINAL",MainActivity.USERNAME);
                                        Log.d("THE API VALUE",e.getString("username"));
                                        Log.d("username===============",map.get("username").toString());

						                // These statics are overwritten on every row, so the last
						                // message decides the ids used by delete and
						                // next/previous.
						                MainActivity.CONVERSATION_ID = e.getString("conversation_id");
							    		MainActivity.SENDER_ID = e.getString("sender_id");
							    		MainActivity.MESSAGE_ID = e.getString("message_id");
							    		
							    		// store the message text and subject
							    		MainActivity.OLD_MESSAGE = e.getString("text");
							    		MainActivity.MESSAGE_SUBJECT = e.getString("subject");
										
										map.put("content",""+e.getString("text"));
										 map.put("subject",e.getString("subject"));
										// Time must be at least 20 characters long; only
										// characters 12 to 19 are shown.
										map.put("timeordate",""+e.getString("Time").substring(12, 20));
										
										Context context = MailboxSentinsidemessageActivity.this;
		    		                    // The picture is built from Profile_Pic and sex and passed
		    		                    // with 12 to ImageHelper; MyViewBinder then binds it to
		    		                    // member_photo.
		    		                    Bitmap image = SetProfileImage.setMemberImage(e.getString("Profile_Pic"), e.getInt("sex"), context);	
										Bitmap bitmap;
					    			  bitmap = ImageHelper.getRoundedCornerBitmap(image, 12);  
		    			               map.put("image",bitmap);
	
						    			 mylist.add(map);
						                     
						            }
	
	
						    				 
						                }
						   catch (JSONException e) {
							   MainActivity.ERROR_DATA = "0";
						            Log.e("log_tag", "Error parsing data "+e.toString());
						   }
						 
						 return null;
			
	     }
	     
	     
	     
	     @Override
	     protected void onPostExecute(String result) {
	            // NOTE: You can call UI Element here.
        	// Show any data error returned from a failed callback or "connection error" 
	    		MainActivity.PROGRESSDIALOG.dismiss();
	    	 // The checks run in the same order as in the sent list: no messages first, then a
	    	 // failed load, and only then the header and the list.
	    	 if( MainActivity.NO_MESSAGE.equals("NO")) {
	            	Toast.makeText(MailboxSentinsidemessageActivity.this, "No existing message", Toast.LENGTH_SHORT).show();
	            	  MainActivity.PROGRESSDIALOG.dismiss();
	            }
	    	 else if( MainActivity.ERROR_DATA.equals("0"))
        	{
        		Toast.makeText(MailboxSentinsidemessageActivity.this, ""+MainActivity.CONNECTION_ERROR, Toast.LENGTH_SHORT).show();
        		  MainActivity.PROGRESSDIALOG.dismiss();
        	}
	    	 
	    	   else 
	            {
	      
	        	 // Writes the header computed in doInBackground into the toolbar, which is the
	        	 // same view as headline.
	        	 Text_NoofMessages.setText(MainActivity.NO_OF_MESSAGES);
	            
	                                    // Create a SimpleAdapter using data retrieved in do in background function
	                SimpleAdapter  adapter = new SimpleAdapter(MailboxSentinsidemessageActivity.this,mylist, R.layout.mailboxcustomlistinside,
	                		                
	                new String[] {"username","content",	"image","timeordate","subject"}, new int[] {R.id.tv_membername,R.id.tv_message_content,R.id.member_photo,R.id.tv_timeordate,R.id.subject});
	                // The from and to arrays pair by position, so username goes to tv_membername
	                // and content to tv_message_content; image is handled by MyViewBinder.
	                adapter.setViewBinder(new MyViewBinder());
                    setListAdapter(adapter);
                    MainActivity.PROGRESSDIALOG.dismiss();
                     
    final ListView lv = getListView();
    lv.setTextFilterEnabled(true);
   // set listener method when an item in the list is clicked
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
     
          HashMap<String, String> itemAtPosition = (HashMap<String, String>) lv.getItemAtPosition(position);
          
    	  
	    	}
      
      
       });
                   }
   }

	     @Override
	     protected void onPreExecute() {
	            
	    	 // The dialog is stored in the static so that onPostExecute can close it once the load
	    	 // has finished.
	    	 MainActivity.PROGRESSDIALOG = ProgressDialog.show(MailboxSentinsidemessageActivity.this, "",
	                     "Loading....");
	     }

	     @Override
	     protected void onProgressUpdate(Void... values) {
	     }
	     }
	
}
