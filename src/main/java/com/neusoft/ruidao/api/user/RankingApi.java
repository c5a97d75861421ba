/*
 * Fetches a ranking page and parses it into ScoreLevel entries plus the signed-in user's own rank.
 * buildRankUrl must be called before parseRanking, because it stores the path suffix that decides
 * whether scores come from points or from resourceDownloadSum. Results stay in static fields, read
 * through getRankUsers, getMyRank and getTotal.
 */
package com.neusoft.ruidao.api.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.model.ScoreLevel;
import com.neusoft.ruidao.net.RequestParams;

public class RankingApi {
	private static List users;
	private static ScoreLevel myRank;
	private static String path;
	
	private static int total;
	
	public static String buildRankUrl(String suffix) {
		// The suffix is remembered for parseRanking. If parseRanking runs while path is still
		// null, path.equals throws and the parse returns false.
		path = suffix;
		return StoragePaths.getMobileBackendUrl()+suffix;
	}
	
	public static RequestParams getParams() {
		return null;
	}
	
	public static boolean parseRanking(String result) {
		// Both fields are reset before any check, so a failed parse yields no own rank and an
		// empty list.
		myRank = null;
		users = new ArrayList();
		
		if(result == null) {
			return false;
		} 
			
		JSONTokener jsonParser = new JSONTokener(result); 
	    
		try { 
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			boolean success = Boolean.parseBoolean(person.getString("success").trim());
			if(!success) {
				return false;
			} else {
				JSONObject userInfo = person.getJSONObject("result");
				
				total = userInfo.getInt("recordSum");
				
				// Only a recordSum of exactly zero returns early; any other value goes on to read
				// rankMe and userList.
				if(total==0) {
					return true;
				} else {
					if(userInfo.has("rankMe")) {
						JSONObject me = userInfo.getJSONObject("rankMe");
							
						myRank = new ScoreLevel();
						
						// count holds the rank position and level holds the score. On the learner
						// ranking, rank 3 with 120 points gives count 3 and level 120.
						myRank.count = me.getInt("rank");
						
						// Any suffix other than the learner ranking path is treated as a download
						// ranking.
						if(path.equals("/users/listlearnerranking")) {
							myRank.level = me.getInt("points");
						} else {
							myRank.level = me.getInt("resourceDownloadSum");
						}
					}
					
					JSONArray jsonArray = userInfo.getJSONArray("userList");
					for (int i = 0; i < jsonArray.length(); ++i) {
						ScoreLevel data = new ScoreLevel();
						
						data.label = jsonArray.getJSONObject(i).getString("displayName");
						
						if(path.equals("/users/listlearnerranking")) {
							data.level = jsonArray.getJSONObject(i).getInt("points");
						} else {
							data.level = jsonArray.getJSONObject(i).getInt("resourceDownloadSum");
						}
						users.add(data);
					}
				    	
				    return true;
				}
			}
		} catch (Exception e) {  
			return false;
		}
	}
	
	public static List getRankUsers() {
		return users;
	}
	
	public static ScoreLevel getMyRank() {
		return myRank;
	}
	
	public static int getTotal() {
		return total;
	}
}
