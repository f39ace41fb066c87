/*
 * Looks up user-center users through in-process caches and a request/reply message bus. Each
 * method builds a JSON query with a search type and the app id, sends it with
 * UCB.busCenter().echo, reads the "/root" node of the reply's XML as a JSON string, and copies its
 * code and payload into a new ResultVo. Each user received from the bus is also passed to
 * makeUserInternal with its id and name. The id and name lookups read the caches first and query
 * the bus only for misses. The overloads taking paramKey get the bus id from ParamConst.PARAM_MAP
 * and use caches chosen by that key; the others use the global bus id. Every Exception is caught
 * and becomes code -1 with its message.
 */
package cn.com.ralvazo.ucenter.user_info.impl;

import cn.com.ralvazo.ucenter.UCB;
import cn.com.ralvazo.ucenter.bean.ParamVo;
import cn.com.ralvazo.ucenter.bean.ResultVo;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.consts.ParamConst;
import cn.com.ralvazo.ucenter.consts.UserConst;
import cn.com.ralvazo.ucenter.enums.EnumSearchUserTypDefine;
import cn.com.ralvazo.ucenter.user_info.IUserInfoUtil;
import cn.com.ralvazo.utility.Beans;
import cn.com.ralvazo.utility.app.bus.amqimpl.domain.BusReceiverInfoVo;
import cn.com.ralvazo.utility.app.syslog.SysLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Holds no state besides the logger. Each call builds its own ResultVo, whose code starts at 1 and
 * is then overwritten either by the bus reply's code or by -1 in the catch block.
 */
public class UserUtilImpl implements IUserInfoUtil {

	/**
	 * Logger for this class, taken from UCB. It records cache hits, the start and end of each bus
	 * call, and missing bus configuration.
	 */
	private SysLogger logger = UCB.getSysLogger(UserUtilImpl.class);
	
	/**
	 * Returns users for a list of ids in the caller's order. Ids found through userNameCache (id
	 * to name) and then userCache (name to user) are served locally. The rest are fetched in one
	 * bus call, and the merged results are then reordered to match the request.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResultVo getUserInfoByIds(List<Long> userIds , String appId) throws Exception {
		// Code 1 is changed only by the bus reply or by the catch block, so a request served
		// entirely from cache returns 1.
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			// The ids are copied before the loop below removes cache hits from userIds, so the
			// full request order survives for the final sort. Because iter.remove() works on the
			// caller's own list, that list is left holding only the ids that missed the cache. A
			// list that does not support remove throws, and the call ends with code -1.
			List<Long> sortList = new ArrayList<Long>();
			sortList.addAll(userIds);
			Iterator<Long> iter = userIds.iterator();
			List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
			while(iter.hasNext()) {
				long userId = iter.next();
				System.out.println(userId);
				// A hit needs a non-null name cache and an entry for this id in it. The user
				// object is then read from userCache under that name.
				if(UCB.userNameCache()!=null&&UCB.userNameCache().get(userId)!=null){
					String userName = UCB.userNameCache().get(userId);
					System.out.println(userName);
					UserInfoVo userInfoVo = UCB.userCache().get(userName);
					userInfoVoList.add(userInfoVo);
					// Removing the id here is what keeps it out of the bus query built below.
					iter.remove();
					logger.info("从内存中取用户:"+userId+"  的用户信息："+userInfoVo.getUserId());
					System.out.println("从内存中取用户:"+userId+"  的用户信息："+userInfoVo.getUserId());
				}
			}
			// The bus configuration is checked after the cache pass whether or not any ids remain.
			// If ParamConst lacks either id, the call ends with code -1 even when every user came
			// from cache.
			if(Beans.strUtil.isEmpty(ParamConst.UCENTER_BUS_ID)||Beans.strUtil.isEmpty(ParamConst.UCENTER_LISTENER_ID)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			
			// When every id was a cache hit the list is empty and no bus call is made; control
			// goes straight to the sort.
			if(userIds.size()>0){
				System.out.println("-----需要通过总线取得用户共："+userIds.size()+"个");
				logger.info("-----需要通过总线取得用户共："+userIds.size()+"个");
				logger.info("取得用户列表的信息，总线调用开始，busId:"+ParamConst.UCENTER_BUS_ID+"--listenerId:"+ParamConst.UCENTER_LISTENER_ID);
				JSONArray userArray = new JSONArray();
				// The remaining ids are sent as the text of a JSON array under USER_ID, together
				// with search type userId and the app id. For example, ids 7 and 9 become "[7,9]".
				for (Long userId : userIds) {
					userArray.add(userId);
				}
				System.out.println("--------------取得用户信息总线调用开始，---------busId:"+ParamConst.UCENTER_BUS_ID+"-------------listenerId:"+ParamConst.UCENTER_LISTENER_ID);
				JSONObject searchJson = new JSONObject();
				searchJson.put(UserConst.USER_ID , userArray.toString());
				searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userId);
				searchJson.put(UserConst.APP_ID, appId);
				// The reply is cast to BusReceiverInfoVo. The id lookups and the list searches
				// pass 5000 as the last argument; the single-user lookups pass 3000.
				BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(ParamConst.UCENTER_BUS_ID, "ucenter",
						ParamConst.UCENTER_LISTENER_ID, "", searchJson, 5000);
				System.out.println("--------------取得用户信息总线调用成功---------------");
				logger.info("--------------取得用户信息总线调用成功---------------");
				// The reply data is XML; its /root node is taken as a String and parsed as JSON
				// holding CODE and RESULT_RESULT_STR. With json-lib, a missing CODE or text that
				// is not JSON throws, which ends in code -1.
				String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
				JSONObject jsonObject = JSONObject.fromObject(result);
				int code = jsonObject.getInt(UserConst.CODE);
				// The remote code replaces the initial 1, so the caller sees the listener's
				// status. When it is not 1, RESULT_RESULT_STR carries a message instead of users.
				resultVo.setCode(code);
				if(code == 1){
					// For this search type the payload is an array of user objects. Each one is
					// converted with jsonToUserVo, added to the merged list and passed to
					// makeUserInternal with the id and name from its own JSON.
					JSONArray resultArray =  jsonObject.getJSONArray(UserConst.RESULT_RESULT_STR);
					for(int i=0;i<resultArray.size();i++){
						//内存中不存在，放入内存中
						JSONObject userJson = resultArray.getJSONObject(i);
						UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
						userInfoVoList.add(userInfoVo);
						long userId = userJson.getLong(UserConst.USER_ID);
						String resultUserName = userJson.getString(UserConst.USER_NAME);
						UCB.ucenterService().makeUserInternal(userId, resultUserName , userInfoVo);
					}
					
				}else{
					// Even after a remote failure the sort below still runs. Cached users are
					// still returned, and each id the bus did not supply gets a null slot.
					resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
				}
			}
			//进行排序
			List<UserInfoVo> userInfoVoResult =  new ArrayList<UserInfoVo>();
			System.out.println("取得用户信息共："+userInfoVoList.size()+"条");
			System.out.println("排序用的："+sortList.size());
			// Rebuilds the list in request order by scanning the merged results for each requested
			// id. The first match wins, a missing id adds null, and a repeated id gets the same
			// object twice. Example: request [3,5,8], 5 is cached, the bus returns 8 then 3, so
			// the merged list is [5,8,3] and the result is [3,5,8]. If 8 is not returned, the
			// result is [3,5,null]. The work grows with request size times result size.
			for(long sortUserId : sortList){
				UserInfoVo curInfoVo = null;
				for(UserInfoVo infoVo :userInfoVoList){
					long resultUserId = infoVo.getUserId();
					System.out.println("userIDA:"+sortUserId+"  "+"userIDB:"+resultUserId);
					if(resultUserId == sortUserId){
						curInfoVo =  infoVo;
						break;
					}
				}
				// Adding null on no match keeps the result the same length as sortList, so each
				// position lines up with the requested id.
				userInfoVoResult.add(curInfoVo);
			}
			System.out.println("---------"+userInfoVoResult.size()+"-------------------");
			// The list is set only when the try block completes. After an exception the ResultVo
			// carries code -1 and the message, and this call attaches no list.
			resultVo.setUserInfoVoList(userInfoVoResult);
		}catch (Exception e) {
			// Configuration errors thrown above and bus or parsing failures all arrive here, so no
			// Exception leaves the method despite its throws clause.
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Looks up one user by name. A userCache hit is returned with no bus access and no
	 * configuration check. On a miss the bus is queried by name, and the reply user is cached
	 * under the name that was asked for, not the name in the reply.
	 */
	@Override
	public ResultVo getUserInfo(String userName , String appId) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			// flg stays true only on a cache miss and gates the whole bus section. code is a local
			// copy of the reply code, used for the branch below.
			boolean flg = true;
			int code = 1;
			List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
			if(UCB.userCache().get(userName)!=null){
				UserInfoVo userInfoVo = UCB.userCache().get(userName);
				userInfoVoList.add(userInfoVo);
				flg=false;
				logger.info("从内存中取用户:"+userName+"  的用户信息："+userInfoVo.toString());
				System.out.println("从内存中取用户:"+userName+"  的用户信息："+userInfoVo.toString());
			}
			if(flg){
				// Configuration is checked only on a miss, so a cached user is returned even when
				// no bus ids are set.
				if(Beans.strUtil.isEmpty(ParamConst.UCENTER_BUS_ID)||Beans.strUtil.isEmpty(ParamConst.UCENTER_LISTENER_ID)){
					logger.error("!!!!缺少总线配置信息!!!!!");
					throw new Exception("缺少总线配置信息");
				}
				logger.info("取得用户"+userName+" 的信息，总线调用开始，busId:"+ParamConst.UCENTER_BUS_ID+"--listenerId:"+ParamConst.UCENTER_LISTENER_ID);
				//总线调用查询用户信息
				System.out.println("--------------取得用户信息总线调用开始，---------busId:"+ParamConst.UCENTER_BUS_ID+"-------------listenerId:"+ParamConst.UCENTER_LISTENER_ID);
				// The query is by name with search type userName. Unlike the id lookup, the reply
				// payload is a single object, not an array.
				JSONObject searchJson = new JSONObject();
				searchJson.put(UserConst.USER_NAME , userName);
				searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userName);
				searchJson.put(UserConst.APP_ID, appId);
				BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(ParamConst.UCENTER_BUS_ID, "ucenter",
						ParamConst.UCENTER_LISTENER_ID, "", searchJson, 3000);
				System.out.println("--------------取得用户信息总线调用成功---------------");
				logger.info("--------------取得用户信息总线调用成功---------------");
				String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
				JSONObject jsonObject = JSONObject.fromObject(result);	
				logger.info("取得用户信息："+jsonObject);
				System.out.println("取得用户信息："+jsonObject);
				code = jsonObject.getInt(UserConst.CODE);
				resultVo.setCode(code);
				if(code == 1){
					logger.info("取得用户信息："+jsonObject);
					// USER_ID is read separately from the payload because makeUserInternal takes
					// the id apart from the converted object.
					JSONObject userJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
					System.out.println("jsonObject2:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					System.out.println("useId:"+userId);
					// The instance built here is both returned in the list and handed to
					// makeUserInternal below.
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
					userInfoVoList.add(userInfoVo);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, userName , userInfoVo);
				}else{
					// On a non-1 code the list stays empty and the message is taken from
					// RESULT_RESULT_STR.
					resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
				}
			}
			// A cache hit, a remote failure and a success all reach this line, so the list holds
			// zero or one user.
			resultVo.setUserInfoVoList(userInfoVoList);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Pages through users filtered by nickname and phone number. There is no cache read, so each
	 * call goes to the bus, and each returned user is written through makeUserInternal.
	 */
	@Override
	public ResultVo getUserListInfo(String nickname, String phoneNum, int pageNo, int pageSize , String appId , String orderByStr) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			if(Beans.strUtil.isEmpty(ParamConst.UCENTER_BUS_ID)||Beans.strUtil.isEmpty(ParamConst.UCENTER_LISTENER_ID)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			// Only 0 is replaced by DEF_PAGE_NO and DEF_PAGE_SIZE; negative values are sent
			// unchanged.
			if(pageNo==0){
				pageNo = UserConst.DEF_PAGE_NO;
			}
			if(pageSize==0){
				pageSize = UserConst.DEF_PAGE_SIZE;
			}
			logger.info("取得用户列表,nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+ParamConst.UCENTER_BUS_ID+"--listenerId:"+ParamConst.UCENTER_LISTENER_ID);
			System.out.println("取得用户列表,nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+ParamConst.UCENTER_BUS_ID+"--listenerId:"+ParamConst.UCENTER_LISTENER_ID);
			//总线调用查询用户信息
			JSONObject searchJson = new JSONObject();
			// The query combines the two filters, the paging values, the userList search type,
			// orderByStr and the app id, each under its UserConst key.
			searchJson.put(UserConst.NICKNAME , nickname);
			searchJson.put(UserConst.PHONE_NUM , phoneNum);
			searchJson.put(UserConst.PAGE_NO , pageNo);
			searchJson.put(UserConst.PAGE_SIZE , pageSize);
			searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userList);
			searchJson.put(UserConst.USER_INFO_ORDER_BY , orderByStr);
			searchJson.put(UserConst.APP_ID , appId);
			BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(ParamConst.UCENTER_BUS_ID, "ucenter",
					ParamConst.UCENTER_LISTENER_ID, "", searchJson, 5000);
			System.out.println("--------------取得用户信息总线调用成功---------------");
			logger.info("--------------取得用户信息总线调用成功---------------");
			String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
			JSONObject jsonObject = JSONObject.fromObject(result);	
			logger.info("取得用户信息："+jsonObject);
			System.out.println("取得用户信息："+jsonObject);
			int code = jsonObject.getInt(UserConst.CODE);	
			resultVo.setCode(code);
			if(code == 1){
				// For list searches the payload is an object. RESULT_COUNT is copied into the
				// ResultVo count, and the page of users is under USERLIST. RESULT_COUNT is read
				// first, so a reply without it throws before any user is cached.
				JSONObject resultJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
				long resultCount = resultJson.getLong(UserConst.RESULT_COUNT);
				resultVo.setCount(resultCount);
				JSONArray jsonArray = resultJson.getJSONArray(UserConst.USERLIST);
				List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
				System.out.println("-------要循环的数据共："+jsonArray.size()+"条");
				// Users keep the order the bus lists them in. Each is converted, then cached with
				// the id and name taken from its own JSON.
				for(int i=0; i<jsonArray.size(); i++){
					JSONObject userJson = jsonArray.getJSONObject(i);
					System.out.println("1111:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					String resultUserName = userJson.getString(UserConst.USER_NAME);
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
					userInfoVoList.add(userInfoVo);
					System.out.println("-------放入内存开始------userId："+userId);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, resultUserName , userInfoVo);
					System.out.println("-------放入内存结束------userId："+userId);
				}
				// The list is attached only on code 1. On other codes neither the list nor the
				// count is set, only the message.
				resultVo.setUserInfoVoList(userInfoVoList);
			}else{
				resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
			}
			System.out.println("result:"+jsonObject);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Resolves a user from a refresh token. The token and the app id must both be non-empty, and
	 * there is no cache read. The user is built with jsonToUserVoSeed rather than jsonToUserVo
	 * before it is cached.
	 */
	@Override
	public ResultVo getUserInfoByRefreshToken(String refreshToken , String appId) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			// This check runs before any bus access, so an empty token or app id ends in code -1
			// with the missing-parameter message.
			if(Beans.strUtil.isEmpty(refreshToken) || Beans.strUtil.isEmpty(appId)){
				throw new Exception("缺少参数");
			}
			System.out.println("--------------通过refreshToken取得用户信息总线调用开始，---------busId:"+ParamConst.UCENTER_BUS_ID+"-------------listenerId:"+ParamConst.UCENTER_LISTENER_ID);
			JSONObject searchJson = new JSONObject();
			// The token is sent under API_TOKEN with search type refreshToken; the payload comes
			// back as a single user object.
			searchJson.put(UserConst.API_TOKEN, refreshToken);
			searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.refreshToken);
			searchJson.put(UserConst.APP_ID, appId);
			BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(ParamConst.UCENTER_BUS_ID, "ucenter",
					ParamConst.UCENTER_LISTENER_ID, "", searchJson, 3000);
			System.out.println("--------------取得用户信息总线调用成功---------------");
			logger.info("--------------取得用户信息总线调用成功---------------");
			String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
			JSONObject jsonObject = JSONObject.fromObject(result);	
			logger.info("取得用户信息："+jsonObject);
			System.out.println("取得用户信息："+jsonObject);
			int code = jsonObject.getInt(UserConst.CODE);
			resultVo.setCode(code);
			if(code == 1){
				logger.info("取得用户信息："+jsonObject);
				JSONObject userJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
				System.out.println("jsonObject2:"+userJson);
				long userId = userJson.getLong(UserConst.USER_ID);
				System.out.println("useId:"+userId);
				String resultUserName = userJson.getString(UserConst.USER_NAME);
				UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVoSeed(userJson);			
				List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
				userInfoVoList.add(userInfoVo);
				// The list is attached before the cache write. If makeUserInternal throws, the
				// caller gets code -1 but still finds this user in the list.
				resultVo.setUserInfoVoList(userInfoVoList);
				//放入内存或者内存库
				UCB.ucenterService().makeUserInternal(userId, resultUserName, userInfoVo);
			}else{
				resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}
	
	/**
	 * Follows the same paged flow as getUserListInfo, with an added user-name filter and the
	 * searchUserList search type. The reply is read the same way, as a count plus a USERLIST
	 * array.
	 */
	@Override
	public ResultVo searchUserListInfo(String userName, String nickname, String phoneNum, int pageNo, int pageSize , String appId , String orderByStr) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			if(Beans.strUtil.isEmpty(ParamConst.UCENTER_BUS_ID)||Beans.strUtil.isEmpty(ParamConst.UCENTER_LISTENER_ID)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			if(pageNo==0){
				pageNo = UserConst.DEF_PAGE_NO;
			}
			if(pageSize==0){
				pageSize = UserConst.DEF_PAGE_SIZE;
			}
			logger.info("检索用户列表,userName:"+userName+",nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+ParamConst.UCENTER_BUS_ID+"--listenerId:"+ParamConst.UCENTER_LISTENER_ID);
			System.out.println("检索用户列表,userName:"+userName+",nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+ParamConst.UCENTER_BUS_ID+"--listenerId:"+ParamConst.UCENTER_LISTENER_ID);
			//总线调用查询用户信息
			JSONObject searchJson = new JSONObject();
			// userName is one more filter; the other keys match getUserListInfo.
			searchJson.put(UserConst.USER_NAME , userName);
			searchJson.put(UserConst.NICKNAME , nickname);
			searchJson.put(UserConst.PHONE_NUM , phoneNum);
			searchJson.put(UserConst.PAGE_NO , pageNo);
			searchJson.put(UserConst.PAGE_SIZE , pageSize);
			searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.searchUserList);
			searchJson.put(UserConst.USER_INFO_ORDER_BY , orderByStr);
			searchJson.put(UserConst.APP_ID , appId);
			BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(ParamConst.UCENTER_BUS_ID, "ucenter",
					ParamConst.UCENTER_LISTENER_ID, "", searchJson, 5000);
			System.out.println("--------------取得用户信息总线调用成功---------------");
			logger.info("--------------取得用户信息总线调用成功---------------");
			String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
			JSONObject jsonObject = JSONObject.fromObject(result);
			logger.info("取得用户信息："+jsonObject);
			System.out.println("取得用户信息："+jsonObject);
			
			int code = jsonObject.getInt(UserConst.CODE);	
			resultVo.setCode(code);
			if(code == 1){
				JSONObject resultJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
				// The count is set on the ResultVo before the loop. If a later conversion or cache
				// write throws, the count stays set alongside code -1.
				long resultCount = resultJson.getLong(UserConst.RESULT_COUNT);
				resultVo.setCount(resultCount);
				JSONArray jsonArray = resultJson.getJSONArray(UserConst.USERLIST);
				List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
				System.out.println("-------要循环的数据共："+jsonArray.size()+"条");
				// Each user is converted with jsonToUserVo, whereas the keyed version of this
				// search uses jsonToUserVoInitDate.
				for(int i=0; i<jsonArray.size(); i++){
					JSONObject userJson = jsonArray.getJSONObject(i);
					System.out.println("1111:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					String resultUserName = userJson.getString(UserConst.USER_NAME);
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
					userInfoVoList.add(userInfoVo);
					System.out.println("-------放入内存开始------userId："+userId);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, resultUserName , userInfoVo);
					System.out.println("-------放入内存结束------userId："+userId);
				}
				resultVo.setUserInfoVoList(userInfoVoList);
			}else{
				resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
			}
			System.out.println("result:"+jsonObject);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Keyed version of getUserInfoByIds. The caches come from UCB.userNameCache(paramKey) and
	 * UCB.userCache(paramKey), and the bus id from the ParamVo stored under paramKey. The listener
	 * id is still the global ParamConst.UCENTER_LISTENER_ID, and fetched users are written with
	 * makeUserInternal plus paramKey.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResultVo getUserInfoByIds(List<Long> userIds , String appId, String paramKey) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			List<Long> sortList = new ArrayList<Long>();
			sortList.addAll(userIds);
			// As in the version without a key, hits are removed from the caller's userIds while
			// sortList keeps the full order.
			Iterator<Long> iter = userIds.iterator();
			List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
			while(iter.hasNext()) {
				long userId = iter.next();
				System.out.println(userId);
				if(UCB.userNameCache(paramKey)!=null&&UCB.userNameCache(paramKey).get(userId)!=null){
					String userName = UCB.userNameCache(paramKey).get(userId);
					System.out.println(userName);
					UserInfoVo userInfoVo = UCB.userCache(paramKey).get(userName);
					userInfoVoList.add(userInfoVo);
					iter.remove();
					logger.info("从内存中取用户:"+userId+"  的用户信息："+userInfoVo.getUserId());
					System.out.println("从内存中取用户:"+userId+"  的用户信息："+userInfoVo.getUserId());
				}
			}
			// The key lookup comes after the cache pass, so an unknown paramKey fails with code -1
			// even when every id was cached.
			if(!ParamConst.PARAM_MAP.containsKey(paramKey)){
				throw new Exception("无法取得总线参数！");
			}
			ParamVo paramVo = ParamConst.PARAM_MAP.get(paramKey);
			String busId = paramVo.getBusId();
			// Only the bus id depends on the key; every key shares the one listener id.
			String listenerId = ParamConst.UCENTER_LISTENER_ID;
			if(Beans.strUtil.isEmpty(busId)||Beans.strUtil.isEmpty(listenerId)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			if(userIds.size()>0){
				System.out.println("-----需要通过总线取得用户共："+userIds.size()+"个");
				logger.info("-----需要通过总线取得用户共："+userIds.size()+"个");
				logger.info("取得用户列表的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
				// The query is built exactly as in the version without a key (ids as a JSON array
				// text, search type userId) and sent to the key's bus.
				JSONArray userArray = new JSONArray();
				for (Long userId : userIds) {
					userArray.add(userId);
				}
				System.out.println("--------------取得用户信息总线调用开始，---------busId:"+busId+"-------------listenerId:"+listenerId);
				JSONObject searchJson = new JSONObject();
				searchJson.put(UserConst.USER_ID , userArray.toString());
				searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userId);
				searchJson.put(UserConst.APP_ID, appId);
				BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(busId, "ucenter",
						listenerId, "", searchJson, 5000);
				System.out.println("--------------取得用户信息总线调用成功---------------");
				logger.info("--------------取得用户信息总线调用成功---------------");
				String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
				JSONObject jsonObject = JSONObject.fromObject(result);
				int code = jsonObject.getInt(UserConst.CODE);
				resultVo.setCode(code);
				if(code == 1){
					JSONArray resultArray =  jsonObject.getJSONArray(UserConst.RESULT_RESULT_STR);
					for(int i=0;i<resultArray.size();i++){
						//内存中不存在，放入内存中
						JSONObject userJson = resultArray.getJSONObject(i);
						UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
						userInfoVoList.add(userInfoVo);
						long userId = userJson.getLong(UserConst.USER_ID);
						String resultUserName = userJson.getString(UserConst.USER_NAME);
						// The write is the same as in the version without a key, with paramKey
						// added as the last argument.
						UCB.ucenterService().makeUserInternal(userId, resultUserName , userInfoVo, paramKey);
					}
					
				}else{
					resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
				}
			}
			//进行排序
			List<UserInfoVo> userInfoVoResult =  new ArrayList<UserInfoVo>();
			System.out.println("取得用户信息共："+userInfoVoList.size()+"条");
			System.out.println("排序用的："+sortList.size());
			// Same request-order rebuild as above: one slot per requested id, with null where
			// neither the keyed cache nor the bus supplied the user.
			for(long sortUserId : sortList){
				UserInfoVo curInfoVo = null;
				for(UserInfoVo infoVo :userInfoVoList){
					long resultUserId = infoVo.getUserId();
					System.out.println("userIDA:"+sortUserId+"  "+"userIDB:"+resultUserId);
					if(resultUserId == sortUserId){
						curInfoVo =  infoVo;
						break;
					}
				}
				userInfoVoResult.add(curInfoVo);
			}
			resultVo.setUserInfoVoList(userInfoVoResult);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Keyed name lookup. userCache(paramKey) is read first. PARAM_MAP and the bus configuration
	 * are checked only on a miss, so an unknown or unconfigured key still returns a cached user.
	 */
	@Override
	public ResultVo getUserInfo(String userName , String appId, String paramKey) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			boolean flg = true;
			int code = 1;
			List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
			if(UCB.userCache(paramKey).get(userName)!=null){
					UserInfoVo userInfoVo = UCB.userCache(paramKey).get(userName);
					userInfoVoList.add(userInfoVo);
					flg=false;
				logger.info("从内存中取用户:"+userName+"  的用户信息："+userInfoVo.toString());
				System.out.println("从内存中取用户:"+userName+"  的用户信息："+userInfoVo.toString());
			}
			if(flg){
				// On a miss an unknown key fails before any query is built, with a message saying
				// the bus parameters cannot be obtained.
				if(!ParamConst.PARAM_MAP.containsKey(paramKey)){
					throw new Exception("无法取得总线参数！");
				}
				ParamVo paramVo = ParamConst.PARAM_MAP.get(paramKey);
				String busId = paramVo.getBusId();
				String listenerId = ParamConst.UCENTER_LISTENER_ID;
				if(Beans.strUtil.isEmpty(busId)||Beans.strUtil.isEmpty(listenerId)){
					logger.error("!!!!缺少总线配置信息!!!!!");
					throw new Exception("缺少总线配置信息");
				}
				logger.info("取得用户"+userName+" 的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
				//总线调用查询用户信息
				System.out.println("--------------取得用户信息总线调用开始，---------busId:"+busId+"-------------listenerId:"+listenerId);
				JSONObject searchJson = new JSONObject();
				searchJson.put(UserConst.USER_NAME , userName);
				searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userName);
				searchJson.put(UserConst.APP_ID, appId);
				// The query goes to the key's bus id with the shared listener id. The reply is
				// handled as in getUserInfo without a key.
				BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(busId, "ucenter",
						listenerId, "", searchJson, 3000);
				System.out.println("--------------取得用户信息总线调用成功---------------");
				logger.info("--------------取得用户信息总线调用成功---------------");
				String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
				JSONObject jsonObject = JSONObject.fromObject(result);	
				logger.info("取得用户信息："+jsonObject);
				System.out.println("取得用户信息："+jsonObject);
				code = jsonObject.getInt(UserConst.CODE);
				resultVo.setCode(code);
				if(code == 1){
					logger.info("取得用户信息："+jsonObject);
					JSONObject userJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
					System.out.println("jsonObject2:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					System.out.println("useId:"+userId);
					// Converted with jsonToUserVo. getUserInfoByUserName follows the same path but
					// uses jsonToUserVoNoSeed at this step.
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
					userInfoVoList.add(userInfoVo);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, userName , userInfoVo, paramKey);
				}else{
					resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
				}
			}
			resultVo.setUserInfoVoList(userInfoVoList);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Keyed list search. The PARAM_MAP and configuration checks come first, then the defaults for
	 * zero page values. The query and reply handling are the same as getUserListInfo, and each
	 * user is written through makeUserInternal with paramKey.
	 */
	@Override
	public ResultVo getUserListInfo(String nickname, String phoneNum, int pageNo, int pageSize , String appId , String orderByStr, String paramKey) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			// An unknown paramKey stops the call before the page values are defaulted or any query
			// is built.
			if(!ParamConst.PARAM_MAP.containsKey(paramKey)){
				throw new Exception("无法取得总线参数！");
			}
			ParamVo paramVo = ParamConst.PARAM_MAP.get(paramKey);
			String busId = paramVo.getBusId();
			String listenerId = ParamConst.UCENTER_LISTENER_ID;
			if(Beans.strUtil.isEmpty(busId)||Beans.strUtil.isEmpty(listenerId)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			if(pageNo==0){
				pageNo = UserConst.DEF_PAGE_NO;
			}
			if(pageSize==0){
				pageSize = UserConst.DEF_PAGE_SIZE;
			}
			logger.info("取得用户列表,nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
			System.out.println("取得用户列表,nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
			//总线调用查询用户信息
			JSONObject searchJson = new JSONObject();
			searchJson.put(UserConst.NICKNAME , nickname);
			searchJson.put(UserConst.PHONE_NUM , phoneNum);
			searchJson.put(UserConst.PAGE_NO , pageNo);
			searchJson.put(UserConst.PAGE_SIZE , pageSize);
			searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userList);
			searchJson.put(UserConst.USER_INFO_ORDER_BY , orderByStr);
			searchJson.put(UserConst.APP_ID , appId);
			BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(busId, "ucenter",
					listenerId, "", searchJson, 5000);
			System.out.println("--------------取得用户信息总线调用成功---------------");
			logger.info("--------------取得用户信息总线调用成功---------------");
			String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
			JSONObject jsonObject = JSONObject.fromObject(result);	
			logger.info("取得用户信息："+jsonObject);
			System.out.println("取得用户信息："+jsonObject);
			int code = jsonObject.getInt(UserConst.CODE);	
			resultVo.setCode(code);
			if(code == 1){
				JSONObject resultJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
				// As in the version without a key, the count is set before the users are read, so
				// it stays on the ResultVo if the loop throws.
				long resultCount = resultJson.getLong(UserConst.RESULT_COUNT);
				resultVo.setCount(resultCount);
				JSONArray jsonArray = resultJson.getJSONArray(UserConst.USERLIST);
				List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
				System.out.println("-------要循环的数据共："+jsonArray.size()+"条");
				// Users are converted with jsonToUserVo here, unlike the keyed searchUserListInfo.
				for(int i=0; i<jsonArray.size(); i++){
					JSONObject userJson = jsonArray.getJSONObject(i);
					System.out.println("1111:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					String resultUserName = userJson.getString(UserConst.USER_NAME);
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVo(userJson);
					userInfoVoList.add(userInfoVo);
					System.out.println("-------放入内存开始------userId："+userId);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, resultUserName , userInfoVo, paramKey);
					System.out.println("-------放入内存结束------userId："+userId);
				}
				resultVo.setUserInfoVoList(userInfoVoList);
			}else{
				resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
			}
			System.out.println("result:"+jsonObject);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Keyed refresh-token lookup. Parameters are validated first, then the key and the bus
	 * configuration. The query and the jsonToUserVoSeed conversion are the same as in the version
	 * without a key.
	 */
	@Override
	public ResultVo getUserInfoByRefreshToken(String refreshToken , String appId, String paramKey) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			// The order of the checks decides the message: an empty token or app id is reported
			// before an unknown key or a missing bus id.
			if(Beans.strUtil.isEmpty(refreshToken) || Beans.strUtil.isEmpty(appId)){
				throw new Exception("缺少参数");
			}
			if(!ParamConst.PARAM_MAP.containsKey(paramKey)){
				throw new Exception("无法取得总线参数！");
			}
			ParamVo paramVo = ParamConst.PARAM_MAP.get(paramKey);
			String busId = paramVo.getBusId();
			String listenerId = ParamConst.UCENTER_LISTENER_ID;
			if(Beans.strUtil.isEmpty(busId)||Beans.strUtil.isEmpty(listenerId)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			System.out.println("--------------通过refreshToken取得用户信息总线调用开始，---------busId:"+busId+"-------------listenerId:"+listenerId);
			JSONObject searchJson = new JSONObject();
			searchJson.put(UserConst.API_TOKEN, refreshToken);
			searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.refreshToken);
			searchJson.put(UserConst.APP_ID, appId);
			BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(busId, "ucenter",
					listenerId, "", searchJson, 3000);
			System.out.println("--------------取得用户信息总线调用成功---------------");
			logger.info("--------------取得用户信息总线调用成功---------------");
			String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
			JSONObject jsonObject = JSONObject.fromObject(result);	
			logger.info("取得用户信息："+jsonObject);
			System.out.println("取得用户信息："+jsonObject);
			int code = jsonObject.getInt(UserConst.CODE);
			resultVo.setCode(code);
			if(code == 1){
				logger.info("取得用户信息："+jsonObject);
				JSONObject userJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
				System.out.println("jsonObject2:"+userJson);
				long userId = userJson.getLong(UserConst.USER_ID);
				System.out.println("useId:"+userId);
				String resultUserName = userJson.getString(UserConst.USER_NAME);
				UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVoSeed(userJson);			
				List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
				userInfoVoList.add(userInfoVo);
				// As in the version without a key, the list is attached before the cache write, so
				// a failing write returns code -1 with the user still listed.
				resultVo.setUserInfoVoList(userInfoVoList);
				//放入内存或者内存库
				UCB.ucenterService().makeUserInternal(userId, resultUserName, userInfoVo, paramKey);
			}else{
				resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}
	
	/**
	 * Keyed searchUserListInfo. The same query is sent to the key's bus; the only other change is
	 * that returned users are converted with jsonToUserVoInitDate.
	 */
	@Override
	public ResultVo searchUserListInfo(String userName, String nickname, String phoneNum, int pageNo, int pageSize , String appId , String orderByStr, String paramKey) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			if(!ParamConst.PARAM_MAP.containsKey(paramKey)){
				throw new Exception("无法取得总线参数！");
			}
			ParamVo paramVo = ParamConst.PARAM_MAP.get(paramKey);
			String busId = paramVo.getBusId();
			String listenerId = ParamConst.UCENTER_LISTENER_ID;
			if(Beans.strUtil.isEmpty(busId)||Beans.strUtil.isEmpty(listenerId)){
				logger.error("!!!!缺少总线配置信息!!!!!");
				throw new Exception("缺少总线配置信息");
			}
			// The page defaults are applied after the key and configuration checks, so a bad key
			// fails before pageNo or pageSize is touched.
			if(pageNo==0){
				pageNo = UserConst.DEF_PAGE_NO;
			}
			if(pageSize==0){
				pageSize = UserConst.DEF_PAGE_SIZE;
			}
			logger.info("检索用户列表,userName:"+userName+",nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
			System.out.println("检索用户列表,userName:"+userName+",nickname:"+nickname+"----phoneNum:"+phoneNum+"----的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
			//总线调用查询用户信息
			JSONObject searchJson = new JSONObject();
			searchJson.put(UserConst.USER_NAME , userName);
			searchJson.put(UserConst.NICKNAME , nickname);
			searchJson.put(UserConst.PHONE_NUM , phoneNum);
			searchJson.put(UserConst.PAGE_NO , pageNo);
			searchJson.put(UserConst.PAGE_SIZE , pageSize);
			searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.searchUserList);
			searchJson.put(UserConst.USER_INFO_ORDER_BY , orderByStr);
			searchJson.put(UserConst.APP_ID , appId);
			BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(busId, "ucenter",
					listenerId, "", searchJson, 5000);
			System.out.println("--------------取得用户信息总线调用成功---------------");
			logger.info("--------------取得用户信息总线调用成功---------------");
			String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
			JSONObject jsonObject = JSONObject.fromObject(result);
			logger.info("取得用户信息："+jsonObject);
			System.out.println("取得用户信息："+jsonObject);
			
			int code = jsonObject.getInt(UserConst.CODE);	
			resultVo.setCode(code);
			if(code == 1){
				JSONObject resultJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
				// The count is stored before the list is built, so an exception in the loop leaves
				// the count set alongside code -1.
				long resultCount = resultJson.getLong(UserConst.RESULT_COUNT);
				resultVo.setCount(resultCount);
				JSONArray jsonArray = resultJson.getJSONArray(UserConst.USERLIST);
				List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
				System.out.println("-------要循环的数据共："+jsonArray.size()+"条");
				for(int i=0; i<jsonArray.size(); i++){
					JSONObject userJson = jsonArray.getJSONObject(i);
					System.out.println("1111:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					String resultUserName = userJson.getString(UserConst.USER_NAME);
					// jsonToUserVoInitDate is used only here; every other list search uses
					// jsonToUserVo.
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVoInitDate(userJson);
					userInfoVoList.add(userInfoVo);
					System.out.println("-------放入内存开始------userId："+userId);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, resultUserName , userInfoVo, paramKey);
					System.out.println("-------放入内存结束------userId："+userId);
				}
				resultVo.setUserInfoVoList(userInfoVoList);
			}else{
				resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
			}
			System.out.println("result:"+jsonObject);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

	/**
	 * Same flow as the keyed getUserInfo: keyed cache first, then PARAM_MAP and configuration on a
	 * miss, then a userName search. The only difference is that the reply user is built with
	 * jsonToUserVoNoSeed.
	 */
	@Override
	public ResultVo getUserInfoByUserName(String userName , String appId, String paramKey) throws Exception {
		ResultVo resultVo = new ResultVo();
		resultVo.setCode(1);
		try{
			boolean flg = true;
			int code = 1;
			List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
			// A hit skips conversion entirely, so the NoSeed conversion applies only to users
			// fetched from the bus on a miss.
			if(UCB.userCache(paramKey).get(userName)!=null){
					UserInfoVo userInfoVo = UCB.userCache(paramKey).get(userName);
					userInfoVoList.add(userInfoVo);
					flg=false;
				logger.info("从内存中取用户:"+userName+"  的用户信息："+userInfoVo.toString());
				System.out.println("从内存中取用户:"+userName+"  的用户信息："+userInfoVo.toString());
			}
			if(flg){
				if(!ParamConst.PARAM_MAP.containsKey(paramKey)){
					throw new Exception("无法取得总线参数！");
				}
				ParamVo paramVo = ParamConst.PARAM_MAP.get(paramKey);
				String busId = paramVo.getBusId();
				String listenerId = ParamConst.UCENTER_LISTENER_ID;
				if(Beans.strUtil.isEmpty(busId)||Beans.strUtil.isEmpty(listenerId)){
					logger.error("!!!!缺少总线配置信息!!!!!");
					throw new Exception("缺少总线配置信息");
				}
				logger.info("取得用户"+userName+" 的信息，总线调用开始，busId:"+busId+"--listenerId:"+listenerId);
				//总线调用查询用户信息
				System.out.println("--------------取得用户信息总线调用开始，---------busId:"+busId+"-------------listenerId:"+listenerId);
				JSONObject searchJson = new JSONObject();
				searchJson.put(UserConst.USER_NAME , userName);
				searchJson.put(UserConst.USER_SEARCH_TYPE , EnumSearchUserTypDefine.userName);
				searchJson.put(UserConst.APP_ID, appId);
				BusReceiverInfoVo rtn = (BusReceiverInfoVo)UCB.busCenter().echo(busId, "ucenter",
						listenerId, "", searchJson, 3000);
				System.out.println("--------------取得用户信息总线调用成功---------------");
				logger.info("--------------取得用户信息总线调用成功---------------");
				String result = (String)Beans.xmlUtil.xmlToObject(rtn.getData(), "/root");
				JSONObject jsonObject = JSONObject.fromObject(result);	
				logger.info("取得用户信息："+jsonObject);
				System.out.println("取得用户信息："+jsonObject);
				code = jsonObject.getInt(UserConst.CODE);
				resultVo.setCode(code);
				if(code == 1){
					logger.info("取得用户信息："+jsonObject);
					// The payload is a single user object, as in getUserInfo. It is cached under
					// the requested userName together with paramKey.
					JSONObject userJson = jsonObject.getJSONObject(UserConst.RESULT_RESULT_STR);
					System.out.println("jsonObject2:"+userJson);
					long userId = userJson.getLong(UserConst.USER_ID);
					System.out.println("useId:"+userId);
					UserInfoVo userInfoVo = UCB.ucenterService().jsonToUserVoNoSeed(userJson);
					userInfoVoList.add(userInfoVo);
					//放入内存或者内存库
					UCB.ucenterService().makeUserInternal(userId, userName , userInfoVo, paramKey);
				}else{
					resultVo.setMsg(jsonObject.getString(UserConst.RESULT_RESULT_STR));
				}
			}
			// The list holds zero or one user. After a remote failure the empty list is still
			// attached, with the reply's code and message.
			resultVo.setUserInfoVoList(userInfoVoList);
		}catch (Exception e) {
			e.printStackTrace();
			resultVo.setCode(-1);
			resultVo.setMsg(e.getMessage());
		}
		return resultVo;
	}

}
