/*
 * Integer codes that label screens and server request types, kept as fields of an interface. Each
 * value is therefore implicitly public, static and final, and an implementing class can use the
 * names unqualified. ERROR is the only negative code and LOGIN is 0. The rest climb from 1 to 65
 * with no value repeated, so a switch over them has no clashing cases. The chat screen passes
 * BESKEDER_MESSAGE_CREATE as the request type to JsonImplementation.SelectJsonActivity.
 */
package com.ralriLor;

public interface Constants {
	//General
	public final int ERROR=-1;
	public final int LOGIN=0;
	
	//Signin sequence
	public final int SIGNIN_MAIN_MENU=1;
	public final int SIGNIN_AVATAR=2;
	public final int SIGNIN_NOTIFICATION=3;
	
	//HBS Beskeder
	public final int BESKEDER_MESSAGE_SENT_READ=4;
	/**
	 * The request type the chat screen passes when sending a private message.
	 */
	public final int BESKEDER_MESSAGE_CREATE=5;
	public final int BESKEDER_MESSAGE_REPLY=6;
	public final int BESKEDER_MESSAGE_INBOX_DELETE=7;
	//HBS Aktiviteter
	public final int AKTIVITET_POINTS=8;
	public final int AKTIVITET_REPORT_ACTIVITIES=9;
	public final int AKTIVITET_BONUS_BLOCKS=10;
	public final int AKTIVITET_LIST_ACTIVITIES=11;
	//HBS Kost
	public final int KOST_FOOD_BLOCKS=12;
	public final int KOST_LIST_FOOD=13;
	public final int KOST_FOOD_FAVOURITES=14;
	public final int KOST_REPORT_FOOD=15;
	
	/**
	 * The name contains a non-ASCII letter, which Java allows, but the source must then be
	 * compiled with the encoding it was saved in.
	 */
	public final int VELVÆRE_WELL_BEING=16;
	public final int STATUS_STATUS=17;
	public final int STATUS_GRAPH_STATUS=18;
	//Artikler
	public final int ARTIKLER_ARTICLES=19;
	public final int ARTIKLER_ARTICLE=20;
	
	//Opskrifter
	public final int OPSKRIFTER_RECIPES=21;
	public final int OPSKRIFTER_RECIPE=22;
	
	// Tællere
	public final int SKRIDTTAELLER_STEPS=23;
	//Udfordringen
	public final int UDFORDRINGEN_GET_CHALLENGE=24;
	public final int UDFORDRINGEN_REPORT_CHALLENGE=25;
	
	//SMS Husker
	public final int SMS_HUSKER_REMINDER_LIST=26;
	public final int SMS_HUSKER_REMINDER_CREATE=27;
	public final int SMS_HUSKER_REMINDER_UPDATE=28;
	public final int SMS_HUSKER_REMINDER_DELETE=29;
	
	public final int POINT_GRAPH_POINTS=30;
	public final int DAGBOG_DIARY_LIST=31;
	public final int DAGBOG_DIARY_CREATE=32;
	public final int DAGBOG_DIARY_UPDATE=33;
	public final int DAGBOG_DIARY_DELETE=34;
	public final int DAGBOG_DIARY_MSG_VIEW=35;
	public final int BESKEDER_MENU_ACTIVITY=36;
	public final int BESKEDER_ITEM_READ_ACTIVITY=37;
	public final int BESKEDER_LIST_SENT_MSG_ACTIVITY=38;
	/**
	 * The sequence jumps from 38 to 40, so no constant has the value 39.
	 */
	public final int BESKEDER_ITEM_EDIT_ACTIVITY=40;
	public final int BESKEDER_SENT_ITEM_READ_ACTIVITY=41;
	public final int ARTIKLER_MOTION_CATEGORY_SELECTED=42;
	public final int ARTIKLER_VELVAERE_CATEGORY_SELECTED=43;
	public final int ARTIKLER_VIS_ALLE_CATEGORY_SELECTED=44;
	
	public final int OPSKRIFTER_GENERAL_OPSKRIFTER=45;
	public final int OPSKRIFTER_AFTENSMAD=46;
	/**
	 * The sequence jumps from 46 to 48, so no constant has the value 47.
	 */
	public final int OPSKRIFTER_MORGENMAD=48;
	public final int OPSKRIFTER_FROKOST=49;
	public final int OPSKRIFTER_SALATER=50;
	public final int OPSKRIFTER_MADPAKKER=51;
	public final int OPSKRIFTER_DESSERTER=52;
	public final int OPSKRIFTER_MELLEMMALTID=53;
	/**
	 * Like VELVÆRE_WELL_BEING, this name contains a non-ASCII letter.
	 */
	public final int OPSKRIFTER_KØD=54;
	public final int OPSKRIFTER_FISK=55;
	public final int OPSKRIFTER_TILBEHOR=56;
	public final int OPSKRIFTER_BROD=57;
	public final int OPSKRIFTER_SMOOTHIES=58;
	public final int STATUS_UGE=59;
	public final int STATUS_MANED=60;
	public final int STATUS_VIS_ALLE=61;
	/**
	 * The codes from here to the end use mixed-case names, unlike the upper-case ones above.
	 */
	public final int SkridttaellerView=62;
	public final int VelvaereHumorView=63;
	public final int VelvaereFysikView=64;
	public final int VelvaereMotivationView=65;
	

}
