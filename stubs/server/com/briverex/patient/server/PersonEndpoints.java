// Stands in for the app's backend: real-name verification, the areas to live in, family members and the personal QR code.
package com.briverex.patient.server;

import static com.briverex.patient.server.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A user's own person is users.person_id (relationship "0"); the family members a user added are
 * the "persons" whose user_id is that user (relationship 1-7 or 9), and a member's user_person_id
 * is the person's id. The ID card read before the face check waits in "idCards" (user_id, name,
 * id_number, ethnic, authority) until user/certification makes it the user's own person. Areas
 * are the "orgs" that are not hospitals (type "1"): province, city, district, street, community,
 * each under its father_code.
 */
public class PersonEndpoints {

    static final String ID_PATTERN = "^\\d{17}[\\dX]$";
    private static final String SHAANXI = "610000";
    private static final String[] RELATIONS = {"本人", "夫妻", "儿子", "女儿", "孙子女或外孙子女", "父母", "祖父母或外祖父母", "兄弟姐妹", "", "其他"};
    private static final int QR_SIZE = 240;

    private final Store store;

    private PersonEndpoints(Backend backend) {
        this.store = backend.store();
    }

    static void register(Backend backend) {
        PersonEndpoints persons = new PersonEndpoints(backend);
        backend.serveNew("user/saveIdCardInfo", true, persons::saveIdCard);
        backend.serveNew("user/certification", true, persons::certify);
        backend.serveNew("user/getPersonInformation", true, call -> persons.ownInformation(call.user()));
        backend.serveNew("user/getPersonQRCode", true, call -> persons.qrCode(call.user(), call.field("personId")));
        backend.serveNew("user/getArea", false, call -> persons.areas(call.field("org_code"), ""));
        backend.serveNew("user/getShaanXiArea", false, call -> persons.areas(call.field("org_code"), SHAANXI));
        backend.serveNew("person/getPersonListByUserId", true, call -> persons.members(call.user()));
        backend.serveNew("person/addPersonToUser", true, persons::addMember);
        backend.serveNew("person/updatePerson", true, persons::updateMember);
        backend.serveNew("person/deletePersonToUser", true, persons::deleteMember);
    }

    /** Step one of the verification: the card's front as read, kept for the user until the face check. */
    private Answer saveIdCard(Call call) {
        String idNumber = call.field("id_number").toUpperCase();
        if (call.field("name").isEmpty() || !idNumber.matches(ID_PATTERN)) {
            return Answer.refuse("身份证信息不完整，请重新扫描");
        }
        JsonObject holder = store.find("persons", "id_number", idNumber);
        JsonObject owner = holder == null ? null : store.find("users", "person_id", text(holder, "id"));
        if (owner != null && !text(owner, "id").equals(text(call.user(), "id"))) {
            return Answer.refuse("该身份证已被其他账号认证");
        }
        JsonObject card = store.find("idCards", "user_id", text(call.user(), "id"));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("user_id", text(call.user(), "id"));
            store.insert("idCards", card);
        }
        card.addProperty("name", call.field("name"));
        card.addProperty("id_number", idNumber);
        card.addProperty("ethnic", call.field("ethnic"));
        card.addProperty("authority", call.field("authority"));
        return Answer.ok(null);
    }

    /** Step two: the face picture came; the card saved in step one becomes the user's own, verified person. */
    private Answer certify(Call call) {
        JsonObject user = call.user();
        JsonObject card = store.find("idCards", "user_id", text(user, "id"));
        if (card == null || !text(card, "id_number").equals(call.field("id_number").toUpperCase())
                || !text(card, "name").equals(call.field("name"))) {
            return Answer.refuse("请先上传身份证信息");
        }
        if (call.field("face_url").isEmpty()) {
            return Answer.refuse("人脸识别失败，请重试");
        }
        if (call.field("area_number").isEmpty()) {
            return Answer.refuse("请选择现居住地址");
        }
        String idNumber = text(card, "id_number");
        JsonObject person = store.find("persons", "id_number", idNumber);
        if (person == null) {
            person = new JsonObject();
            person.addProperty("id_number", idNumber);
            store.insert("persons", person);
        }
        String[] dates = call.field("date").split("-", 2);
        person.addProperty("name", text(card, "name"));
        person.addProperty("sex", sexOf(idNumber));
        person.addProperty("nationality", text(card, "ethnic"));
        person.addProperty("id_card_domicile", text(card, "authority"));
        person.addProperty("id_card_start_date", dates[0]);
        person.addProperty("id_card_end_date", dates.length > 1 ? dates[1] : "");
        person.addProperty("id_card_front_url", call.field("id_card_front_url"));
        person.addProperty("id_card_reverse_url", call.field("id_card_reverse_url"));
        person.addProperty("autonym_head_url", call.field("face_url"));
        person.addProperty("org_id", call.field("area_number"));
        person.addProperty("org_name", call.field("area"));
        person.addProperty("domicile_address", call.field("domicile_address"));
        person.addProperty("mobile", text(user, "mobile"));
        if (text(person, "user_id").equals(text(user, "id"))) {
            // the user had added this person as a member: now it is the user's own
            person.remove("user_id");
            person.remove("relationship");
        }
        user.addProperty("person_id", text(person, "id"));
        user.addProperty("autonym", "1");
        if (text(user, "org_id").isEmpty()) {
            user.addProperty("org_id", call.field("area_number"));
        }
        store.delete("idCards", text(card, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("person_id", text(person, "id"));
        return Answer.ok("认证成功", data);
    }

    /** The verified identity (IDCardBean). */
    private Answer ownInformation(JsonObject user) {
        JsonObject person = store.byId("persons", text(user, "person_id"));
        if (!"1".equals(text(user, "autonym")) || person == null) {
            return Answer.refuse("您还未实名认证");
        }
        JsonObject data = person.deepCopy();
        data.remove("id");
        data.addProperty("person_id", text(person, "id"));
        data.addProperty("birthdate", birthdateOf(text(person, "id_number")));
        return Answer.ok(data);
    }

    /** The person's QR code, a PNG in Base64, holding the person's id, name and sex. */
    private Answer qrCode(JsonObject user, String personId) {
        JsonObject person = store.byId("persons", personId);
        if (person == null || !inFamily(user, person)) {
            return Answer.refuse("未找到该成员");
        }
        JsonObject content = new JsonObject();
        content.addProperty("person_id", text(person, "id"));
        content.addProperty("name", text(person, "name"));
        content.addProperty("sex", text(person, "sex"));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content.toString(), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Answer.ok(Base64.getEncoder().encodeToString(png.toByteArray()));
        } catch (WriterException e) {
            return Answer.code(Answer.ERROR, "二维码生成失败");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The areas under a code (AreaBean); "" asks for the top level, which is the province's cities when within is set. */
    private Answer areas(String orgCode, String within) {
        String father = orgCode.isEmpty() ? within : orgCode;
        JsonArray list = new JsonArray();
        for (JsonObject org : store.where("orgs", "father_code", father)) {
            if ("1".equals(text(org, "type"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("org_code", text(org, "id"));
            item.addProperty("father_code", text(org, "father_code"));
            item.addProperty("org_names", text(org, "name"));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** The user's own person first, then the members the user added (MemberBean). */
    private Answer members(JsonObject user) {
        JsonObject own = store.byId("persons", text(user, "person_id"));
        List<JsonObject> family = store.members(user);
        if (family.isEmpty()) {
            return Answer.refuse("暂无家庭成员信息");
        }
        JsonArray list = new JsonArray();
        for (JsonObject person : family) {
            String relationship = person == own ? "0" : text(person, "relationship");
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"name", "sex", "id_number", "domicile_address", "org_name", "org_id", "mobile"}) {
                bean.addProperty(field, text(person, field));
            }
            bean.addProperty("person_id", text(person, "id"));
            bean.addProperty("user_person_id", text(person, "id"));
            bean.addProperty("person_org_id", text(person, "org_id"));
            bean.addProperty("relationship", relationship);
            bean.addProperty("relationshipName", relationName(relationship));
            bean.addProperty("birthdate", birthdateOf(text(person, "id_number")));
            list.add(bean);
        }
        return Answer.ok(list);
    }

    private Answer addMember(Call call) {
        JsonObject user = call.user();
        String idNumber = call.field("id_number").toUpperCase();
        if (!idNumber.matches(ID_PATTERN)) {
            return Answer.refuse("请填写正确的身份证号码");
        }
        if (call.field("name").isEmpty()) {
            return Answer.refuse("请填写姓名");
        }
        if (relationName(call.field("relationship")).isEmpty() || "0".equals(call.field("relationship"))) {
            return Answer.refuse("请先选择和您的关系");
        }
        JsonObject person = store.find("persons", "id_number", idNumber);
        if (person != null && inFamily(user, person)) {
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
        person.addProperty("name", call.field("name"));
        person.addProperty("sex", sexOf(idNumber));
        person.addProperty("user_id", text(user, "id"));
        fill(person, call);
        return Answer.ok("添加成功", new JsonObject());
    }

    private Answer updateMember(Call call) {
        JsonObject person = store.byId("persons", call.field("user_person_id"));
        if (person == null || !inFamily(call.user(), person)) {
            return Answer.refuse("未找到该成员");
        }
        boolean own = text(person, "id").equals(text(call.user(), "person_id"));
        if (!own && (relationName(call.field("relationship")).isEmpty() || "0".equals(call.field("relationship")))) {
            return Answer.refuse("请先选择和您的关系");
        }
        fill(person, call);
        if (own) {
            person.remove("relationship");
        }
        return Answer.ok("修改成功", new JsonObject());
    }

    private Answer deleteMember(Call call) {
        JsonObject person = store.byId("persons", call.field("user_person_id"));
        if (person == null || !inFamily(call.user(), person)) {
            return Answer.refuse("未找到该成员");
        }
        if (text(person, "id").equals(text(call.user(), "person_id"))) {
            return Answer.refuse("不能删除本人");
        }
        person.remove("user_id");
        person.remove("relationship");
        return Answer.ok("删除成功", new JsonObject());
    }

    /** The fields a member's form sends; the ones left empty keep what is stored. */
    private static void fill(JsonObject person, Call call) {
        for (String field : new String[]{"relationship", "nationality", "id_card_domicile", "validity_date", "org_id",
                "org_name", "domicile_address", "id_card_front_url", "id_card_reverse_url"}) {
            String value = call.field(field);
            if (!value.isEmpty()) {
                person.addProperty(field, value);
            }
        }
    }

    private boolean inFamily(JsonObject user, JsonObject person) {
        return text(person, "id").equals(text(user, "person_id")) || text(person, "user_id").equals(text(user, "id"));
    }

    private static String relationName(String code) {
        int index;
        try {
            index = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return "";
        }
        return index >= 0 && index < RELATIONS.length ? RELATIONS[index] : "";
    }

    static String sexOf(String idNumber) {
        return (idNumber.charAt(16) - '0') % 2 == 1 ? "男性" : "女性";
    }

    private static String birthdateOf(String idNumber) {
        return idNumber.length() < 14 ? "" : idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14);
    }
}
