package unnamed;

import java.util.Date;

/** A user of the app (table `users`); the one marked active is the logged-in user. */
public class CurrentUser {
    /** The built-in service user: it can be neither renamed nor deleted. */
    public static final String SERVICE_USER = "service";

    private long id;
    private String name;
    private boolean active;
    private boolean deleted;
    private Date createdAt;

    public CurrentUser(String name, Date createdAt) {
        this.name = name;
        this.createdAt = createdAt;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

    public boolean isProtected() {
        return SERVICE_USER.equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
