// Stands in for the app's backend: the old version's family members (list, default member, add, bind a child, edit, remove).
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The same "persons" as the new screens (a user's own person and the members with the user's
 * user_id), found by the id number the old screens send. The old screens' fields are kept on the
 * person: present_address as domicile_address, the ID card's police station as id_card_domicile,
 * its dates, the delivery area and address (p_org_id, p_org_name, shippingaddress). The member
 * the user made the default is users.default_person_id (else the user's own person).
 */
public class OldMemberEndpoints {

    /** Age from which a person counts as old for the old screens' "oldman" list. */
    private static final int OLD_AGE = 65;

    private final Store store;

    private OldMemberEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        OldMemberEndpoints members = new OldMemberEndpoints(backend);
        backend.serveOld("/app/person/getPerson.do", true, members::members);
        backend.serveOld("/app/person/saveDefaultPerson.do", true, members::makeDefault);
        backend.serveOld("/app/user/idCardBuilder.do", true, call -> members.add(call, call.decoded("name"), ""));
        backend.serveOld("/app/vaccine/bindingChild.do", true, call -> members.add(call, call.decoded("names"), "child"));
        backend.serveOld("/app/person/savePerson.do", true, members::edit);
        backend.serveOld("/app/user/infoSubmit.do", true, members::edit);
        backend.serveOld("/app/person/memberDel.do", true, members::remove);
    }

    /**
     * MemberBean and MbNewPersonBean: the user's members, sex "1" man and "2" woman, if_default "0"
     * for the default member, ifupdate "n" for the verified own person (its name stays), policestation
     * "1" while the member's ID card was never scanned. personType "oldman" keeps the members of 65
     * and over and those with a chronic disease on record.
     */
    private Answer members(Call call) {
        JsonObject user = call.user();
        String defaultId = text(user, "default_person_id").isEmpty() ? text(user, "person_id") : text(user, "default_person_id");
        JsonArray list = new JsonArray();
        for (JsonObject person : store.members(user)) {
            String idNumber = text(person, "id_number");
            if ("oldman".equals(call.decoded("personType")) && age(idNumber) < OLD_AGE
                    && store.find("oldChronicDiseases", "id_number", idNumber) == null) {
                continue;
            }
            boolean own = text(person, "id").equals(text(user, "person_id"));
            JsonObject bean = new JsonObject();
            bean.addProperty("name", text(person, "name"));
            bean.addProperty("sex", text(person, "sex").startsWith("男") ? "1" : "2");
            bean.addProperty("id_number", idNumber);
            bean.addProperty("if_default", text(person, "id").equals(defaultId) ? "0" : "1");
            bean.addProperty("ifupdate", own && "1".equals(text(user, "autonym")) ? "n" : "y");
            bean.addProperty("policestation", text(person, "id_card_domicile").isEmpty() ? "1" : "0");
            bean.addProperty("org_id", text(person, "org_id"));
            bean.addProperty("org_name", text(person, "org_name"));
            bean.addProperty("present_address", text(person, "domicile_address"));
            bean.addProperty("mobile", text(person, "mobile"));
            bean.addProperty("p_org_id", text(person, "p_org_id"));
            bean.addProperty("p_org_name", text(person, "p_org_name"));
            bean.addProperty("shippingaddress", text(person, "shippingaddress"));
            list.add(bean);
        }
        return Answer.ok(list);
    }

    private Answer makeDefault(Call call) {
        JsonObject person = store.memberWithIdNumber(call.user(), call.decoded("idnum"));
        if (person == null) {
            return Answer.refuse("未找到该成员");
        }
        call.user().addProperty("default_person_id", text(person, "id"));
        return Answer.ok("设置成功", null);
    }

    /**
     * A new member from the form (or a child bound by name and id number alone); a user without an
     * own person yet gets it as the own person.
     */
    private Answer add(Call call, String name, String kind) {
        JsonObject user = call.user();
        String idNumber = call.decoded("idnum").toUpperCase();
        if (name.isEmpty()) {
            return Answer.refuse("请填写姓名");
        }
        if (!idNumber.matches(PersonEndpoints.ID_PATTERN)) {
            return Answer.refuse("请填写正确的身份证号码");
        }
        if ("child".equals(kind) && age(idNumber) >= 18) {
            return Answer.refuse("只能绑定未成年子女");
        }
        JsonObject person = store.find("persons", "id_number", idNumber);
        if (person != null && store.memberWithIdNumber(user, idNumber) != null) {
            return Answer.refuse("该成员已在您的家庭成员中");
        }
        if (person != null && (!text(person, "user_id").isEmpty() || store.find("users", "person_id", text(person, "id")) != null)) {
            return Answer.refuse("该成员已被其他账号添加");
        }
        if (person == null) {
            person = new JsonObject();
            person.addProperty("id_number", idNumber);
            store.insert("persons", person);
        }
        String sex = PersonEndpoints.sexOf(idNumber);
        person.addProperty("name", name);
        person.addProperty("sex", sex);
        if (text(user, "person_id").isEmpty() && !"child".equals(kind)) {
            user.addProperty("person_id", text(person, "id"));
        } else {
            person.addProperty("user_id", text(user, "id"));
            // a bound child is a son or a daughter; another member's relationship stays open (其他)
            person.addProperty("relationship", "child".equals(kind) ? ("男性".equals(sex) ? "2" : "3") : "9");
        }
        fill(person, call);
        return Answer.ok("添加成功", null);
    }

    /** The member with the id number sent takes the form's fields; the name only while it may change. */
    private Answer edit(Call call) {
        JsonObject user = call.user();
        JsonObject person = store.memberWithIdNumber(user, call.decoded("idnum"));
        if (person == null) {
            return Answer.refuse("未找到该成员");
        }
        boolean own = text(person, "id").equals(text(user, "person_id"));
        if (!call.decoded("name").isEmpty() && !(own && "1".equals(text(user, "autonym")))) {
            person.addProperty("name", call.decoded("name"));
        }
        fill(person, call);
        return Answer.ok("保存成功", null);
    }

    private Answer remove(Call call) {
        JsonObject user = call.user();
        JsonObject person = store.memberWithIdNumber(user, call.decoded("idnum"));
        if (person == null) {
            return Answer.refuse("未找到该成员");
        }
        if (text(person, "id").equals(text(user, "person_id"))) {
            return Answer.refuse("不能删除本人");
        }
        person.remove("user_id");
        person.remove("relationship");
        if (text(person, "id").equals(text(user, "default_person_id"))) {
            user.remove("default_person_id");
        }
        return Answer.ok("删除成功", null);
    }

    /** The old forms' fields that were sent and not empty; sex "1" is a man, "2" a woman. */
    private static void fill(JsonObject person, Call call) {
        String[][] fields = {{"mobile", "mobile"}, {"org_id", "org_id"}, {"org", "org_id"}, {"org_name", "org_name"},
                {"address", "domicile_address"}, {"p_org", "p_org_id"}, {"p_org_name", "p_org_name"},
                {"shippingaddress", "shippingaddress"}, {"startTime", "id_card_start_date"}, {"endTime", "id_card_end_date"},
                {"policeStation", "id_card_domicile"}};
        for (String[] field : fields) {
            String value = call.decoded(field[0]);
            if (!value.isEmpty()) {
                person.addProperty(field[1], value);
            }
        }
        if (!call.decoded("sex").isEmpty()) {
            person.addProperty("sex", "1".equals(call.decoded("sex")) ? "男性" : "女性");
        }
    }

    private static int age(String idNumber) {
        return OldHealthRecordEndpoints.age(idNumber, LocalDate.now().toString());
    }
}
