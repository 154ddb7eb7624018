/*
 * Runs a sign-up flow as a listener for both controller events and form button commands.
 * Controller events of kind 2 create or reset the form and switch its mode. They also close any
 * progress dialog and show notifications. Submitting the form checks its fields in a fixed order
 * and stops at the first failure, which removes a form component and shows an error dialog. On
 * success it shows a progress dialog and hands the field values to the screen. The formData and
 * dialog fields carry state between these handlers.
 */
package unnamed;

public class RegistrationScreen extends BaseComponent implements EventHandler {

   /**
    * Null until startRegistration runs, and reset to null by the edit command. The mode switches
    * and validatePhoneNumber dereference it directly, so they assume a form exists.
    */
   private ModeItem                     formData;    
   /**
    * The most recent progress dialog. Events 8, 9 and 14 pass it back with code 4/6 before acting.
    */
   private TimedScreen                  dialog;
   /**
    * The single command given to every notification and error dialog this screen opens.
    */
   protected ButtonCommand submitCommand      = new ButtonCommand(Localization.getString(410), 4, 0);

   public RegistrationScreen(ChatHost owner, ChannelController controller,
	       DisplayHistory history)
   {
      super(owner, controller, history);
   }

   public byte getStatus()
   {
      return -1;
   }

   /**
    * Only events from controller 2 are handled. Other controllers and unlisted types are ignored.
    */
   public void onEvent(byte controller, int type, Object data)
   {
      if (controller == 2) {
        switch (type) {
            case 1:
                startRegistration();
            break;
            case 8:
                if (dialog != null) getController().onEvent((byte) 4, 6, dialog);
                confirmCode();
            break;
            case 9:
                if (dialog != null) getController().onEvent((byte) 4, 6, dialog);
                // The event data is cast to String and used as the notification body, so type 9
                // must carry a String.
                TimedScreen message = new TimedScreen(screen, this.controller,
                    Localization.getString(318),
                    (String) data, submitCommand, 0, UiTheme.signupNotification);
                getController().onEvent((byte) 4, 9, message);
            break;
            case 14:
                if (dialog != null) getController().onEvent((byte) 4, 6, dialog);
                // Shows a fixed notification first, then moves the form into mode 3.
                TimedScreen message2 = new TimedScreen(screen, this.controller,
                    Localization.getString(324),
                    Localization.getString(323),
                    submitCommand, 0, UiTheme.signupNotification); 
                getController().onEvent((byte) 4, 9, message2);
                requestVerification();
            break;
            default:
            break;
        }
      }
   }

   private void requestVerification()
   {
       formData.setMode((byte) 3);
   }

   /**
    * The first call builds the form, registers this screen as its listener and hands it over with
    * code 4/3. Later calls only reset the existing form to mode 0.
    */
   private void startRegistration()
   {
       
      if (formData == null) {
         formData = new ModeItem(screen, controller, null, UiTheme.signupForm);
         formData.setListener(this);
         getController().onEvent((byte) 4, 3, formData);
      } else {
         formData.setMode((byte) 0);
      }
   }

   private void resendCode()
   {
      formData.setMode((byte) 1);
   }

   /**
    * Commands are matched by identity against the shared static commands of ModeItem and
    * TimedScreen.
    */
   public void handleEvent(ButtonCommand command, SizeChangeListener event)
   {
      if (command == ModeItem.editCommand) {
         getController().onEvent((byte) 2, 13, null);
         getController().onEvent((byte) 4, 6, formData);
         // Dropping the reference makes the next startRegistration build and register a fresh
         // form.
         formData = null;
      } else if (command == ModeItem.deleteCommand) {
         resendCode();
      } else if (command == ModeItem.leftCommand) {
         if (formData != null) {
            getController().onEvent((byte) 4, 6, formData);
            getScreen().setMuted(formData.isFlagSet());
         }
      } else if (command == ModeItem.upCommand) {
         // Submit registration form
         if (validateForm()) {
            // Reached only after every check in validateForm passes. The progress dialog opens
            // before the field values go to the screen.
            dialog = new TimedScreen(screen, controller, 
                  Localization.getString(267),
                  Localization.getString(268), null, -1, true, (byte) 0, UiTheme.notificationFormProgress);
            dialog.setListener(this);
            getController().handleEvent((byte) 4, 9, dialog);
            getScreen().addMessage(formData.getName(), formData.getValue(), formData.getText(), formData.getDate(), formData.isChecked());
         }
      } else if (command == ModeItem.downCommand) {
         // Checks only the phone field, then sends its text to setStatus.
         if (validatePhoneNumber()) {
            dialog = new TimedScreen(screen, controller, 
                  Localization.getString(267),
                  Localization.getString(268), null, -1, true, (byte) 0, UiTheme.notificationFormProgress);
            dialog.setListener(this);
            getController().handleEvent((byte) 4, 9, dialog);
            getScreen().setStatus(formData.getText());
         }
      } else if (command == ModeItem.backCommand) {
         startRegistration();
      } else if (command == ModeItem.selectCommand) {
         getController().handleEvent((byte) 1, 7, null);
      } else if (command == ModeItem.rightCommand
            || command == ModeItem.resetCommand) {
          ContactItem contact;
          String url;
          String text;
          // Both commands open a page addressed by the configured country code: reset opens the
          // privacy page, right opens the terms page.
          if (command == ModeItem.resetCommand) {
              url = "http://www.service.example/" + AppConfig.getCountryCode() + "/web/mobile/privacy";
              text = Localization.getString(283);
          } else {
              url = "http://www.service.example/" + AppConfig.getCountryCode() + "/web/mobile/terms";
              text = Localization.getString(285);
          }
          contact = ContactItem.createWithUrl(url, text );
          getController().handleEvent((byte) 1, 122, contact);
      } else if (command == TimedScreen.defaultCommand) {
         // Default command of dialog: Close dialog
         getController().handleEvent((byte) 4, 6, dialog);
         getScreen().disconnect();
      }
   }

   private void confirmCode()
   {
       formData.setMode((byte) 2);
   }

   /**
    * Confirms the validity of the registration form.
    */
   private boolean validateForm()
   {
      // Checks run in the order name, value, date, phone, checkbox, and the first failure returns
      // false. Each failure removes component 0, 1, 2, 3 or 4 respectively. For example, a name of
      // "bob" (3 characters) fails here and removes component 0.
      if (formData == null) {
         return false;
      }
      String name = formData.getName();
      String value = formData.getValue();
      // Name length must be 6 to 50 inclusive.
      if (name == null || name.length() < 6 || name.length() > 50) {
         formData.removeComponent((byte) 0);
         showError(Localization
               .getString(306), Localization
               .getString(305));
         return false;
      }
      if (name != null) {
         // A non-empty result means disallowed characters, which are appended to the message. A
         // name like "john doe" has the right length but fails here because the space is not in
         // the allowed set.
         String invalid = AppConfig.findInvalidChars("._abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-", name);
         if (invalid.length() > 0) {
            formData.removeComponent((byte) 0);
            showError(Localization.getString(304), 
              Localization.getString(303)
               + " " + invalid);
            return false;
         }
      }
      // Value length must be 6 to 25 inclusive. Its allowed set includes #, ? and / but not the
      // underscore.
      if (value == null || value.length() < 6 || value.length() > 25) {
         formData.removeComponent((byte) 1);
         showError(Localization.getString(302),
               Localization.getString(301));
         return false;
      }
      if (value != null) {
         String invalid = AppConfig.findInvalidChars("#.?/-abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", value);
         if (invalid.length() > 0) {
            formData.removeComponent((byte) 1);
            showError(Localization.getString(300), 
              Localization.getString(299)
               + " " + invalid);
            return false;
         }
      }
      if (formData.getDate() == null) {
         formData.removeComponent((byte) 2);
         showError(Localization.getString(289),
           Localization.getString(288));
         return false;
      } 
      if (!DateUtils.isAgeAtLeast(formData.getDate(), null, 14)) {
         formData.removeComponent((byte) 2);
         showError(Localization.getString(294),
           Localization.getString(293));
         return false;
      }
      // Reuses the phone check, so a bad number removes component 3 here too.
      if (!validatePhoneNumber()) return false;
      if (!formData.isChecked()) {
          formData.removeComponent((byte) 4);
          showError(Localization.getString(292), 
              Localization.getString(291));
          return false;
      }
      return true;
   }

   private boolean validatePhoneNumber()
   {
      // Rejects a null or blank number, or one equal to the device's own number when that is
      // known.
      if (formData.getText() == null
            || formData.getText().trim().length() == 0
            || (AppConfig.getOwnNumber() != null && formData.getText().trim().equals(AppConfig.getOwnNumber()))) {
          formData.removeComponent((byte) 3);
          showError(Localization.getString(298), Localization
                  .getString(297));
         return false;
      }
      // A number must be written with a leading '+'. For example, "+4912345" passes, while
      // "004912345" fails with messages 296 and 295.
      if (formData.getText() != null && !formData.getText().trim().startsWith("+")) {
    	  formData.removeComponent((byte) 3);
          showError(Localization.getString(296), Localization
                  .getString(295));
          return false;
      }

      return true;
   }

   private void showError(String title, String message)
   {
       if (title == null) title = Localization.getString(290);
       // This local variable shadows the field, so an error dialog never replaces the stored
       // progress dialog.
       TimedScreen dialog = new TimedScreen(getScreen(), getController(), 
          title, message, submitCommand, -1, UiTheme.notificationFormDelete);
      getController().handleEvent((byte) 4, 9, dialog);
   }
}
