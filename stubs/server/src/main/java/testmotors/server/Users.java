// Replacement of the app's REST backend: users and companies (register, login, logout, forgot,
// updateUser, change_password, uploadProfileImage, getCompanyList).
package testmotors.server;

import org.json.JSONArray;
import org.json.JSONObject;

import testmotors.server.BackendServer.Request;
import testmotors.server.BackendServer.Upload;

import java.util.Locale;

class Users {

    private final Store store;

    Users(Store store) {
        this.store = store;
    }

    /** Params name, email, contactNumber, altNumber, password (md5), company, companyId. */
    JSONObject register(Request request) throws Exception {
        String name = request.param("name").trim();
        String email = request.param("email").trim();
        String password = request.param("password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw Store.error("Name, email and password are required");
        }
        if (byEmail(email) != null) {
            throw Store.error("This email is already registered");
        }
        Store.User user = new Store.User();
        user.companyId = companyFor(request.param("companyId").trim(), request.param("company").trim());
        user.id = store.newId();
        user.roleId = store.defaultRoleId;
        user.name = name;
        user.email = email;
        user.password = password;
        user.contactNumber = request.param("contactNumber");
        user.altNumber = request.param("altNumber");
        user.token = request.param("token");
        store.users.put(user.id, user);
        return success(store.userJson(user, request.baseUrl));
    }

    /** A listed company by id, else the company of that name, created when it is new. */
    private int companyFor(String companyId, String companyName) {
        if (!companyId.isEmpty()) {
            try {
                Store.Company company = store.companies.get(Integer.parseInt(companyId));
                if (company != null) {
                    return company.id;
                }
            } catch (NumberFormatException e) {
                // not a listed id: the name decides
            }
        }
        if (companyName.isEmpty()) {
            throw Store.error("Company is required");
        }
        int nextId = 1;
        for (Store.Company company : store.companies.values()) {
            if (company.name.equalsIgnoreCase(companyName)) {
                return company.id;
            }
            nextId = Math.max(nextId, company.id + 1);
        }
        Store.Company company = new Store.Company();
        company.id = nextId;
        company.name = companyName;
        store.companies.put(company.id, company);
        return company.id;
    }

    private Store.User byEmail(String email) {
        for (Store.User user : store.users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** Params email, password (md5), token. */
    JSONObject login(Request request) throws Exception {
        Store.User user = byEmail(request.param("email"));
        if (user == null) {
            throw Store.error("No account with this email");
        }
        if (!user.password.equalsIgnoreCase(request.param("password"))) {
            throw Store.error("Wrong password");
        }
        user.token = request.param("token");
        return success(store.userJson(user, request.baseUrl));
    }

    /** Param userId. */
    JSONObject logout(Request request) throws Exception {
        Store.User user = store.user(request.param("userId"));
        user.token = "";
        return success("Logged out");
    }

    /** Param email. */
    JSONObject forgot(Request request) throws Exception {
        Store.User user = byEmail(request.param("email"));
        if (user == null) {
            throw Store.error("No account with this email");
        }
        return success("The instructions to reset your password have been sent to " + user.email);
    }

    /** Params id, roleId, name, email, contactNumber, altNumber. */
    JSONObject updateUser(Request request) throws Exception {
        Store.User user = store.user(request.param("id"));
        String name = request.param("name").trim();
        String email = request.param("email").trim();
        if (name.isEmpty() || email.isEmpty()) {
            throw Store.error("Name and email are required");
        }
        Store.User other = byEmail(email);
        if (other != null && other != user) {
            throw Store.error("This email is already registered");
        }
        String roleId = request.param("roleId").trim();
        if (!roleId.isEmpty()) {
            try {
                int role = Integer.parseInt(roleId);
                if (role < 1 || role > 5) {
                    throw Store.error("Unknown role " + roleId);
                }
                user.roleId = role;
            } catch (NumberFormatException e) {
                throw Store.error("Unknown role " + roleId);
            }
        }
        user.name = name;
        user.email = email;
        user.contactNumber = request.param("contactNumber");
        user.altNumber = request.param("altNumber");
        return success(store.userJson(user, request.baseUrl));
    }

    /** Params id, email, password (md5 of the old one), new_password (md5). */
    JSONObject changePassword(Request request) throws Exception {
        Store.User user = store.user(request.param("id"));
        if (!user.password.equalsIgnoreCase(request.param("password"))) {
            throw Store.error("The old password is wrong");
        }
        String newPassword = request.param("new_password");
        if (newPassword.isEmpty()) {
            throw Store.error("The new password is required");
        }
        user.password = newPassword;
        return success("Your password has been changed");
    }

    /** Multipart: field id, file profileImage. */
    JSONObject uploadProfileImage(Request request) throws Exception {
        Store.User user = store.user(request.param("id"));
        Upload file = request.files.get("profileImage");
        if (file == null || file.bytes.length == 0) {
            throw Store.error("No image was sent");
        }
        user.profileImage = storeFile(store, "profile-" + user.id, file);
        return success(store.userJson(user, request.baseUrl));
    }

    /** Stores an upload under a new name (so that cached images are not reused) and returns it. */
    static String storeFile(Store store, String prefix, Upload file) {
        String extension = "jpg";
        int dot = file.fileName == null ? -1 : file.fileName.lastIndexOf('.');
        if (dot >= 0 && dot < file.fileName.length() - 1) {
            extension = file.fileName.substring(dot + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        }
        String name = prefix + "-" + store.newId() + "." + extension;
        if (file.contentType == null || file.contentType.isEmpty() || file.contentType.equals("application/octet-stream")) {
            file.contentType = extension.equals("png") ? "image/png" : "image/jpeg";
        }
        store.files.put(name, file);
        return name;
    }

    JSONObject companyList(Request request) throws Exception {
        JSONArray array = new JSONArray();
        for (Store.Company company : store.companies.values()) {
            JSONObject object = new JSONObject();
            object.put("companyId", company.id);
            object.put("name", company.name);
            array.put(object);
        }
        return success(array);
    }

    static JSONObject success(Object value) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("success", value);
        return answer;
    }
}
