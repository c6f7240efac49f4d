/*
 * Holds descriptive data for a peer address: the IPv4 address as four bytes, plus host name,
 * organization, region and status strings that start as placeholder text. The string setters
 * ignore empty input, so a placeholder is only replaced by real text. The IP is parsed from dotted
 * form and formatted back to it.
 */
import java.io.Serializable;
import java.util.StringTokenizer;

public class NetworkAddress implements Serializable, Describable {

    private byte ipBytes[];
    private String hostName = "<UNKNOWN>";
    private String organization = "<UNKNOWN>";
    private String region = "<UNKNOWN>";
    private String status = "<INSIGNIFICANT>";

    public String getStatus() {
        return status;
    }

    public byte[] getIpBytes() {
        return ipBytes;
    }

    /**
     * Only a four-byte array is formatted; a missing array or one of any other length yields the
     * placeholder.
     */
    public String getIpAddress() {
        if (ipBytes != null) {
            if (ipBytes.length == 4) {
                return (ByteUtils.toUnsigned(ipBytes[0]) +
                        "." + ByteUtils.toUnsigned(ipBytes[1]) +
                        "." + ByteUtils.toUnsigned(ipBytes[2]) +
                        "." + ByteUtils.toUnsigned(ipBytes[3]));
            } else {
                return "<UNKNOWN>";
            }
        } else {
            return "<UNKNOWN>";
        }
    }

    public String getHostName() {
        return hostName;
    }

    public String getOrganization() {
        return organization;
    }

    public String getRegion() {
        return region;
    }

    public void setStatus(String status) {
		if (!status.equals("")) {
			this.status = status;
		}
    }

    /**
     * Each dot-separated part is cast to a byte, so "192" is stored as -64 and "300" wraps to 44.
     * Fewer than four parts leave the remaining bytes zero. A fifth part or a non-numeric part
     * throws inside the loop, which leaves ipBytes unchanged.
     */
    public void setIpAddress(String ip) {
        if (ip != null) {
            try {
                byte bytes[] = new byte[4];
                StringTokenizer tokenizer = new StringTokenizer(ip, ".");
                int index = -1;

                while (tokenizer.hasMoreTokens()) {
                    index++;

                    String part = tokenizer.nextToken();

                    bytes[index] = (byte) Integer.parseInt(part);
                }

                ipBytes = bytes;
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            }
        }
    }

    public void setHostName(String hostName) {
        if (!hostName.equals("")) {
            this.hostName = hostName;
		}
    }

    public void setOrganization(String organization) {
        if (!organization.equals("")) {
            this.organization = organization;
        }
	}

    public void setRegion(String region) {
        if (!region.equals("")) {
            this.region = region;
		}
	}
}
