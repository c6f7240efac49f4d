/**
 * Marker type: implementers declare a role and take on no members.
 */
public interface FileAccessPolicyContract
{
}
