/*
 * Image item that shows the current image of a ThumbnailSource and replaces it each time the
 * source reports completion through onComplete. While syncing is on, it registers with
 * DisplayManager on activation and leaves it on deactivation, and validate ends syncing for good.
 */
package unnamed;

public class BoundItem extends ImageItem implements CompletionListener
{
	private ThumbnailSource model;
	protected boolean syncEnabled = true;

	public BoundItem(String label, ThumbnailSource model, int imageLayout, String altText, PropertySet style)
	{
		super(label, model.getImage(), imageLayout, altText, style);

		this.model = model;

		if(null != this.model)
		{
			this.model.addListener(this);
		}
	}

	public void setModel(ThumbnailSource model)
	{
		this.model = model;

		if(null != this.model)
		{
			DisplayManager.addListener(this);
			this.model.addListener(this);

			setImage(model.getImage());
		}
	}

	protected void onActivate()
	{
		if(syncEnabled)
		{
			DisplayManager.addListener(this);
		}

		super.onActivate();
	}

	protected void onDeactivate()
	{
		if(syncEnabled)
		{
			DisplayManager.removeListener(this);
		}

		super.onDeactivate();
	}

	/**
	 * After the first call syncEnabled is false, so later activations skip DisplayManager and the
	 * model is cancelled only once.
	 */
	public boolean validate()
	{
		if(syncEnabled)
		{
			DisplayManager.removeListener(this);
			model.cancel();

			syncEnabled = false;
		}

		return super.validate();
	}

	public ThumbnailSource getModel()
	{
		return model;
	}

	public void onComplete()
	{
		if(null != model)
		{
			setImage(model.getImage());
		}
	}

	public void setSyncEnabled(boolean value)
	{
		syncEnabled = value;
	}
}
