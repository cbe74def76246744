/*
 * Parses the home-page payload from BaseResp.getData into a three-level catalog. Level-one
 * categories are titles, level-two categories are subtitles linked to a level one by pid, and
 * image templates are linked to a level two by cid. Per-template image groups give background and
 * foreground URLs by position. The constructor runs initData, whose steps must run in order
 * because each one reads maps filled by the step before. The public getters read only these
 * insertion-ordered maps, which keeps the server's order: title lists, templates per title or at
 * random, a subtitle and template grouping around one template, and lookups by name or id.
 */
package com.jl.module_camera.core.req.respone;

import com.jl.module_camera.core.CameraApi;
import com.jl.module_camera.core.data.template.SubTitleInfo;
import com.jl.module_camera.core.data.template.TemplateDetailInfo;
import com.jl.module_camera.core.data.template.TemplateInfo;
import com.jl.module_camera.core.data.template.TitleInfo;
import com.jl.module_camera.core.utils.CMLog;
import com.jl.module_camera.core.utils.JSONHelper;
import com.jl.module_camera.core.utils.RateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainDataResp extends BaseResp {
    //标题1级列表
    private static final String LEVEL_ONE_CATEGORY = "level_one_category";
    //标题2级列表
    private static final String LEVEL_TWO_CATEGORY = "level_two_category";
    //模板列表
    private static final String IMAGE_TEMPLATE = "image_template";
    //各种模板用到的图像，前景、背景等等
    private static final String IMAGE_TEMPLATE_DETAIL = "image_template_detail";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PID = "pid";
    private static final String KEY_CID = "cid";
    private static final String KEY_POSITION ="position";
    private static final String KEY_PIC = "pic";

    /**
     * These hold the raw arrays of the four sections; each parse step checks them for null or
     * empty before looping.
     */
    private JSONArray oneCategoryArray;
    private JSONArray twoCategoryArray;
    private JSONArray imageTemplateArray;
    private JSONArray imageTemplateDetailArray;
    private JSONObject dataJson;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> subTitles = new ArrayList<>();

    /**
     * Maps a level-one id to its name. A missing id is stored under -1, and a repeated id
     * overwrites the earlier name.
     */
    private LinkedHashMap<Integer,String> idToTitle = new LinkedHashMap<>();
    /**
     * Maps a level-one id to the level-two ids under it, in array order. getFirstIdWithSecondId
     * reverses this lookup.
     */
    private LinkedHashMap<Integer,ArrayList<Integer>> oneToTwoIDList = new LinkedHashMap<>();
    /**
     * Maps a level-two id to the template ids under it.
     */
    private LinkedHashMap<Integer,ArrayList<Integer>> twoToThreeIDList = new LinkedHashMap<>();
    private LinkedHashMap<Integer,String> subIdToSubTitle = new LinkedHashMap<>();
    /**
     * Keyed by title text, not id, so level-one categories with the same name share one list. A
     * template whose level two has no known parent gets the title stored under -1, or null.
     */
    private LinkedHashMap<String,ArrayList<TemplateInfo>> templateInfos = new LinkedHashMap<>();
    //模型名称对应模版详情
    private LinkedHashMap<String,TemplateDetailInfo> templateDetailInfos = new LinkedHashMap<>();
    /**
     * Every parsed template in array order; this is the pool for random picks in getTemplateInfos
     * and getSubInfos.
     */
    private ArrayList<TemplateInfo> allTemplateInfos = new ArrayList<>();


    //id对应templateinfo
    private LinkedHashMap<Integer,TemplateInfo> idToTemplateInfo = new LinkedHashMap<>();

    public MainDataResp(String dataStr) {
        super(dataStr);

        // dataJson must be set before initData, because every parse step reads from it.
        dataJson = getData();
        initData();
    }

    /**
     * The order is required: titles fill idToTitle, subtitles fill oneToTwoIDList for pid lookups,
     * and templates fill idToTemplateInfo, which the detail step resolves against.
     */
    private void initData(){
        try {
            long start = System.currentTimeMillis();
            oneCategoryArray = JSONHelper.getJsonArray(dataJson,LEVEL_ONE_CATEGORY);
            twoCategoryArray = JSONHelper.getJsonArray(dataJson,LEVEL_TWO_CATEGORY);
            imageTemplateArray = JSONHelper.getJsonArray(dataJson,IMAGE_TEMPLATE);
            imageTemplateDetailArray = JSONHelper.getJsonArray(dataJson,IMAGE_TEMPLATE_DETAIL);
            jxTitleInfos();
            jxSubTitleInfos();
            jxTemplateInfos();
            jxTemplateDetailInfos();
            CMLog.show("解析数据耗时："+(System.currentTimeMillis()-start));
        }catch(Throwable throwable){
            CMLog.show("解析数据异常："+throwable.getMessage());
            CMLog.showStackTrace(throwable);
        }
    }

    private void jxTitleInfos(){
        if(oneCategoryArray != null && oneCategoryArray.length()>0){
            JSONObject oneCategoryObj;
            for (int i=0;i<oneCategoryArray.length();i++){
                try {
                    oneCategoryObj = oneCategoryArray.getJSONObject(i);
                    // A missing id becomes -1 and a missing name becomes "", so such entries are
                    // still stored.
                    int id = JSONHelper.getInt(oneCategoryObj, KEY_ID, -1);
                    String name = JSONHelper.getString(oneCategoryObj,KEY_NAME,"");

                    titles.add(name);
                    idToTitle.put(id, name);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }
    }
    private void jxSubTitleInfos(){
        if(twoCategoryArray != null && twoCategoryArray.length() > 0){
            JSONObject twoCategoryObj;
            for (int i = 0; i < twoCategoryArray.length(); i++) {
                try {
                    twoCategoryObj = twoCategoryArray.getJSONObject(i);
                    // pid is the parent level-one id, and cid is this subtitle's own id.
                    int pid = JSONHelper.getInt(twoCategoryObj, KEY_PID, -1);
                    int cid = JSONHelper.getInt(twoCategoryObj, KEY_ID, -1);
                    String name = JSONHelper.getString(twoCategoryObj,KEY_NAME,"");

                    subTitles.add(name);
                    subIdToSubTitle.put(cid,name);
                    // Gets or creates the child list, so several subtitles with the same pid
                    // collect under one key.
                    ArrayList<Integer> cids = new ArrayList<>();
                    if(oneToTwoIDList.containsKey(pid)){
                        cids = oneToTwoIDList.get(pid);
                    }
                    cids.add(cid);
                    oneToTwoIDList.put(pid, cids);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }
    private void jxTemplateInfos(){
        if(imageTemplateArray != null && imageTemplateArray.length() > 0){
            JSONObject imageTemplateObj;
            for (int i = 0; i < imageTemplateArray.length(); i++) {
                try {
                    imageTemplateObj = imageTemplateArray.getJSONObject(i);
                    // cid links the template to its level-two category, and id becomes the
                    // template's third-level id.
                    int cid = JSONHelper.getInt(imageTemplateObj, KEY_CID, -1);
                    int templateId = JSONHelper.getInt(imageTemplateObj, KEY_ID, -1);
                    String templateName = JSONHelper.getString(imageTemplateObj, KEY_NAME, "");
                    String templateResultImgUrl = JSONHelper.getString(imageTemplateObj, KEY_PIC, "");

                    ArrayList<Integer> templateIDs = new ArrayList<>();
                    if (twoToThreeIDList.containsKey(cid)) {
                        templateIDs = twoToThreeIDList.get(cid);
                    }
                    templateIDs.add(templateId);
                    twoToThreeIDList.put(cid, templateIDs);
                    // This linear scan depends on jxSubTitleInfos having run; a cid with no parent
                    // gives -1.
                    int pid = getFirstIdWithSecondId(cid);
                    String title = idToTitle.get(pid);

                    // Gets or creates the title's list in the same way as the child lists above.
                    ArrayList<TemplateInfo> tempTemplates = new ArrayList<>();
                    TemplateInfo templateInfo = new TemplateInfo();
                    templateInfo.setFirstLevelId(pid);
                    templateInfo.setSecondLevelId(cid);
                    templateInfo.setThridLevelId(templateId);
                    templateInfo.setTitle(title);
                    templateInfo.setSubTitle(subIdToSubTitle.get(cid));
                    templateInfo.setTemplateName(templateName);
                    templateInfo.setResultUrl(templateResultImgUrl);

                    allTemplateInfos.add(templateInfo);
                    idToTemplateInfo.put(templateId,templateInfo);
                    if (templateInfos.containsKey(title)) {
                        tempTemplates = templateInfos.get(title);
                    }
                    tempTemplates.add(templateInfo);
                    templateInfos.put(title, tempTemplates);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each element is an inner array of image entries whose pid is a template id. The first entry
     * copies that template's fields, position 2 sets the background and position 3 the foreground,
     * and other positions are ignored. If the first entry's pid has no template, the null lookup
     * throws and the whole group is skipped, because the put sits inside the try.
     */
    private void jxTemplateDetailInfos(){
        if(imageTemplateDetailArray != null && imageTemplateDetailArray.length() > 0){
            for (int i=0;i<imageTemplateDetailArray.length();i++){
                try {
                    JSONArray array = imageTemplateDetailArray.getJSONArray(i);
                    TemplateDetailInfo detailInfo = new TemplateDetailInfo();
                    if(array != null && array.length() > 0){
                        for (int j=0;j<array.length();j++){
                            JSONObject obj = array.getJSONObject(j);
                            int pid = JSONHelper.getInt(obj,KEY_PID,0);
                            TemplateInfo templateInfo = idToTemplateInfo.get(pid);
                            if(j==0){
                                detailInfo.setFirstLevelId(templateInfo.getFirstLevelId());
                                detailInfo.setSecondLevelId(templateInfo.getSecondLevelId());
                                detailInfo.setThridLevelId(templateInfo.getThridLevelId());
                                detailInfo.setTitle(templateInfo.getTitle());
                                detailInfo.setSubTitle(templateInfo.getSubTitle());
                                detailInfo.setTemplateName(templateInfo.getTemplateName());
                                detailInfo.setResultUrl(templateInfo.getResultUrl());
                            }
                            String pic = JSONHelper.getString(obj,KEY_PIC,"");
                            int position = JSONHelper.getInt(obj,KEY_POSITION,0);
                            if(position == 2){
                                detailInfo.setBgUrl(pic);
                            }else if(position == 3){
                                detailInfo.setFgUrl(pic);
                            }
                        }
                    }
                    // Keyed by template name, so two groups for templates with the same name leave
                    // only the last one.
                    templateDetailInfos.put(detailInfo.getTemplateName(),detailInfo);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first level-one id, in insertion order, whose child list holds secondLevelId, or
     * -1 if none does. Example: with {1:[10,11], 2:[12]} and input 12, it returns 2.
     */
    private int getFirstIdWithSecondId(int secondLevelId){
        for(int key:oneToTwoIDList.keySet()){
            if(oneToTwoIDList.get(key).contains(secondLevelId)){
                return key;
            }
        }
        return -1;
    }

    /**
     * Builds a new TitleInfo for each level-one id in server order; an empty catalog gives an
     * empty list.
     */
    public ArrayList<TitleInfo> getTitleInfos(){
        ArrayList<TitleInfo> tempInfos = new ArrayList<>();
        if(idToTitle != null && idToTitle.size() > 0){
            TitleInfo temp;
            for (int key:idToTitle.keySet()){
                temp = new TitleInfo();
                temp.setFirstLevelId(key);
                temp.setTitle(idToTitle.get(key));
                tempInfos.add(temp);
            }
        }
        return tempInfos;
    }

    /**
     * With a title, it returns the stored list for that title, not a copy, or null. With no title,
     * it shuffles a copy of allTemplateInfos and takes the first count items, so count must not
     * exceed the number of templates. It returns null when there are no templates.
     */
    public ArrayList<TemplateInfo> getTemplateInfos(TitleInfo titleInfo,int count){
        ArrayList<TemplateInfo> templateInfoList = null;
        if(templateInfos != null && templateInfos.size()>0){
            if(titleInfo != null){
                templateInfoList = templateInfos.get(titleInfo.getTitle());
            }else {
                if(allTemplateInfos != null && allTemplateInfos.size() > 0){
                    ArrayList<TemplateInfo> newList = new ArrayList<>(allTemplateInfos);
                    Collections.shuffle(newList);
                    templateInfoList = new ArrayList<>(newList.subList(0, count));
                }
            }
        }
        return templateInfoList;
    }

    /**
     * Builds the subtitle tabs and template list around one template, picked at random when none
     * is given. Subtitles are matched by name text, not id. The result holds at most count
     * subtitles, and the template's own subtitle is always first.
     */
    public CameraApi.SubInfo getSubInfos(TemplateInfo templateInfo, int count){
        if(templateInfo == null){
            int index = RateUtil.getRandom(0,allTemplateInfos.size()-1);
            templateInfo = allTemplateInfos.get(index);
        }

        CameraApi.SubInfo subInfo = new CameraApi.SubInfo();

        ArrayList<String> tempSubTitleNames = new ArrayList<>();
        ArrayList<TemplateInfo> tempTemplates = new ArrayList<>();
        ArrayList<SubTitleInfo> tempSubTitles = new ArrayList<>();

        // A random sample of count subtitle ids limits which subtitles before the template's own
        // may be chosen, so count must not exceed the number of subtitles.
        ArrayList<Integer> subIds = new ArrayList<>(subIdToSubTitle.keySet());
        Collections.shuffle(subIds);
        ArrayList<Integer> newSubIds = new ArrayList<>(subIds.subList(0,count));
        // If the sample already holds the template's own subtitle id, one more id is taken, which
        // needs count+1 subtitles.
        if(newSubIds.contains(templateInfo.getSecondLevelId())){
            newSubIds = new ArrayList<>(subIds.subList(0,count+1));
        }

        if(subIdToSubTitle != null && subIdToSubTitle.size()>0){
            // hasAppend turns true at the template's own subtitle and stays true. Before that
            // point only sampled subtitles are taken, up to count-1; after it every subtitle is
            // taken until count is reached. Example: with count=3, order A,B,C,D, template
            // subtitle C and sample {A,B,D}, the loop takes A, then B, then C at the front, giving
            // [C,A,B], and stops.
            boolean hasAppend = false;
            for (int secondId:subIdToSubTitle.keySet()){
                SubTitleInfo subTitleInfo = new SubTitleInfo();
                subTitleInfo.setFirstLevelId(getFirstIdWithSecondId(secondId));
                subTitleInfo.setSecondLevelId(secondId);
                subTitleInfo.setSubTitle(subIdToSubTitle.get(secondId));

                if(subIdToSubTitle.get(secondId).equals(templateInfo.getSubTitle())){
                    hasAppend = true;
                }
                if(hasAppend || (!hasAppend
                        && tempSubTitles.size() < count-1
                        && newSubIds.contains(secondId))){
                    tempSubTitleNames.add(subIdToSubTitle.get(secondId));
                    if(subIdToSubTitle.get(secondId).equals(templateInfo.getSubTitle())){
                        tempSubTitles.add(0,subTitleInfo);
                    }else{
                        tempSubTitles.add(subTitleInfo);
                    }
                }
                if(hasAppend && tempSubTitles.size() >= count) break;
            }
        }
        // Keeps templates of the chosen subtitles. The given template goes to index 0 and other
        // templates of its subtitle go to index 1, or to index 0 while none of its subtitle is at
        // the front; templates of other subtitles are appended in allTemplateInfos order.
        for (TemplateInfo templateInfo2 :allTemplateInfos){
            if(tempSubTitleNames.contains(templateInfo2.getSubTitle())){
                if(templateInfo2.getTemplateName().equals(templateInfo.getTemplateName())){
                    tempTemplates.add(0,templateInfo2);
                }else {
                    if(templateInfo2.getSubTitle().equals(templateInfo.getSubTitle())){
                        if(tempTemplates.size()<=0 || !tempTemplates.get(0).getSubTitle().equals(templateInfo.getSubTitle())){
                            tempTemplates.add(0,templateInfo2);
                        }else{
                            tempTemplates.add(1,templateInfo2);
                        }
                    }else {
                        tempTemplates.add(templateInfo2);
                    }
                }

            }
        }

        subInfo.subTitleList = tempSubTitles;
        subInfo.subTemplateList = tempTemplates;

        // Records for each chosen subtitle the index of its first template in subTemplateList and
        // drops subtitles that have no template. Example: templates [C1,C2,A1,B1] give start
        // indexes C=0, A=2, B=3.
        ArrayList<SubTitleInfo> tempSubTitles2 = new ArrayList<>();
        for(SubTitleInfo subTitleInfo:subInfo.subTitleList){
            int index = 0;
            for (TemplateInfo templateInfo2: subInfo.subTemplateList){
                if(templateInfo2.getSubTitle().equals(subTitleInfo.getSubTitle())){
                    subTitleInfo.setStartIndex(index);
                    tempSubTitles2.add(subTitleInfo);
                    break;
                }
                index ++;
            }
        }
        subInfo.subTitleList = tempSubTitles2;
        return subInfo;
    }

    /**
     * Looks up the detail by template name, because that is how jxTemplateDetailInfos keys it; it
     * returns null for a null template or a name with no detail.
     */
    public TemplateDetailInfo loadTemplateDetailInfo(TemplateInfo templateInfo){
        TemplateDetailInfo detailInfo = null;
        if(templateInfo != null && templateDetailInfos != null && templateDetailInfos.size()>0){
            detailInfo = templateDetailInfos.get(templateInfo.getTemplateName());
        }
        return detailInfo;
    }

    /**
     * Returns null for an unknown id.
     */
    public TemplateInfo loadTemplateInfoWithId(int templateId){
        TemplateInfo templateInfo = null;
        if(idToTemplateInfo != null){
            templateInfo = idToTemplateInfo.get(templateId);
        }
        return templateInfo;
    }
}
