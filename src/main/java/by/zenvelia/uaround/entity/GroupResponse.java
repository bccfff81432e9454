/*
 * Wraps one GroupEntity that is parsed from an org.json object with the given group type.
 */
package by.zenvelia.uaround.entity;

import by.zenvelia.uaround.utils.Enums;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupResponse {

    private GroupEntity groupEntity;

    public GroupResponse(JSONObject j, Enums.GROUP_TYPE type) throws JSONException {
        groupEntity = new GroupEntity(j, type);
    }

    public GroupEntity getGroupEntity(){
        return groupEntity;
    }
}
