package clubs.zerotwo.com.miclubapp.wrappers.contactRegister;

/** The club's labels for the contact register screen. */
public class ClubContactRegConfig {
    public String registerLabel;
}
