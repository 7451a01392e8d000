/*
 * Keeps the server action names in one constant array, so an action can be picked by index, e.g.
 * actions[0] is "login".
 */
package com.ralriLor;

public interface WebRequest {
  public static final String actions[] =
     { "login","messagesListInbox","messagesListSent","messageInboxRead","messageSentRead",
    	"messageCreate2","messageReply2","messageInboxDelete","points","reportActivities","bonusblocks","listActivities",
    	"foodblocks","listFood","foodFavorites","reportFood","wellbeing","status","graphStatus",
    	"articles","article","recipes","recipe","steps",
    	"getChallenge","reportChallenge","reminderList","reminderCreate2","reminderUpdate2",
    	"reminderDelete","graphPoints","diaryList","diaryCreate2","diaryUpdate2","diaryDelete"
    };

};
