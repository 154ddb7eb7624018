package unnamed;

/**
 * Exception type with an optional message and no fields of its own.
 */
public class TitledPanel extends AppException
{
    /**
     * Creates a new instance of TitledPanel
     */
    public TitledPanel() {}

    public TitledPanel(final String message)
    {
        super(message);
    }
}
