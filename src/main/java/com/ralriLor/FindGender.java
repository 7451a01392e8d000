/*
 * Turns a code from 1 to 15 into a comma-separated list of labels. The codes act as flags, where 1
 * is Female, 2 is Male, 4 is Couple and 8 is Group, so 13 = 8+4+1 gives "Female,Couple,Group".
 */
package com.ralriLor;

public class FindGender {
	
	public static String getGender(int Mygender){
		
		String gender = null ;
		switch(Mygender){
		case 1:
			gender = "Female";
			break;
		case 2:
			gender = "Male";
			break;
		case 3:
			gender = "Female,Male";
			break;
		case 4:
			gender = "Couple";
			break;
		case 5:
			gender = "Female,Couple";
			break;
		case 6:
			gender = "Male,Couple";
			break;
		case 7:
			gender = "Female,Male,Couple";
			break;
		case 8:
			gender = "Group";
			break;
		case 9:
			gender = "Female,Group";
			break;
		case 10:
			gender = "Male,Group";
			break;
		case 11:
			gender = "Male,Female,Group";
			break;
		case 12:
			gender = "Couple,Group";
			break;
		case 13:
			gender = "Female,Couple,Group";
			break;
		case 14:
			gender = "Male,Couple,Group";
			break;
			
		case 15:
			gender = "Female,Male,Couple,Group";
			break;
			
		}
		// Any code outside 1 to 15, including 0 and negative numbers, returns null.
		return gender;
	}
	
	

}
