package clubs.zerotwo.com.miclubapp.activities;

/** @EActivity with no layout and nothing injected: the class itself is all that is generated. */
public final class ClubGeoCheckActivity_
    extends ClubGeoCheckActivity
{

}
