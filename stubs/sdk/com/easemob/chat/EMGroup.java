// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// a chat group: its id, members (the first is the owner) and pending applications to join.
package com.easemob.chat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMGroup {
    final String groupId;
    final Set<String> members = new LinkedHashSet<String>();
    /** applicant -> reason */
    final Map<String, String> applications = new HashMap<String, String>();
    /** applicants already announced to the owner */
    final Set<String> announced = new HashSet<String>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }
}
