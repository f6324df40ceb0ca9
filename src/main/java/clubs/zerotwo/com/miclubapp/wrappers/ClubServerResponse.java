package clubs.zerotwo.com.miclubapp.wrappers;

/** The club server's reply to an action: whether it was done and the message to show. */
public class ClubServerResponse {
    public boolean status;
    public String message;
}
